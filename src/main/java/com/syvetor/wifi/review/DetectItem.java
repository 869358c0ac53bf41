package com.syvetor.wifi.review;

/**
 * One row of a detection list: its text, its status from DetectStatus, a processing flag that the
 * adapter reads to show or hide the status icon, and the job the adapter installs to animate this
 * row and start the next one.
 */
public class DetectItem {
    interface DetectStatus{
        int WAITING = 0;
        int RUNNING = 1;
        int ERROR = 2;
        int DONE = 3;
    }

    private String content;
    private int status;

    public boolean processing;
    
    private Runnable job;

    public void setJob(Runnable job) {
        this.job = job;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Runnable getJob() {
        return job;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public DetectItem() {
    }

    public DetectItem(String content, int status) {
        this.content = content;
        this.status = status;
    }
}
