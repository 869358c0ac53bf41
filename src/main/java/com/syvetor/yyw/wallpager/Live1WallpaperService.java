/*
 * Runs a live wallpaper whose engine passes surface lifecycle, touch and visibility events to a
 * SurfaceView1 and turns launcher page offsets into a scene number stored through WallpaperHelper
 * settings. onCreateEngine builds a fresh LiveEngine per request, and the engine's onCreate
 * creates the surface view, which onSurfaceChanged later uses without a null check. Offset changes
 * are applied only when the ConfigManager observe callback receives true. During preview, the
 * engine tracks being shown and, on a later hide, may schedule a delayed DeskRefresher.refresh
 * when ShowGate allows it and the desk is showing.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.gate.ShowGate;
import com.syvetor.basis.utils.thread.TaskRunner;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.scene.LiveSceneController;
import com.syvetor.yyw.deskcomponent.DeskComponent;
import com.syvetor.yyw.desk.DeskRefresher;

public class Live1WallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        ByteStringDecoder.decode(new byte[]{}, new byte[]{});

    }

    @Override
    public Engine onCreateEngine() {
        ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        // A new engine is built on every call, with the service itself passed as the Context the
        // engine uses to create its surface view.
        return new LiveEngine(this);
    }

    public class LiveEngine extends Engine {

        /**
         * Service context handed to SurfaceView1 when the surface view is first created.
         */
        private final Context context;
        private SurfaceView1 surfaceView;
        /**
         * True from a visible preview event until the next hidden preview event, so one hide after
         * a show can schedule the delayed desk check at most once.
         */
        private boolean visibleFlag;
        /**
         * Wall-clock milliseconds of the first visible preview event; it is set once and never
         * reset, so the 50 ms check always measures from that first showing.
         */
        private long firstVisibleTime;
        /**
         * Set in onDestroy so hide events after destruction schedule no delayed desk work.
         */
        private boolean destroyed;

        LiveEngine(Context context) {
            this.context = context;
        }

        /**
         * The surface view is created at most once per engine; the attach call then gets the
         * holder and an isPreview method reference, so preview state is read live rather than
         * copied.
         */
        private void setupSurface() {
            if (surfaceView == null) {
                surfaceView = new SurfaceView1(context);
            }
            surfaceView.attach(getSurfaceHolder(), this::isPreview);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            // Runs after super.onCreate, so the engine's surface holder exists when attach
            // receives it.
            setupSurface();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            // Set before the surface teardown so any later visibility change sees the engine as
            // destroyed.
            destroyed = true;
            if (surfaceView != null) {
                surfaceView.surfaceDestroyed(getSurfaceHolder());
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // observe is called again on every offset change; all six offset values are captured
            // by the callback and the scene is written only when the delivered value is true.
            ConfigManager.getInstance().observe(new ValueCallback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    if (value) {
                        // An offset of exactly 0 is the first page, so scene 1 is stored whatever
                        // the step is.
                        if (xOffset == 0.0f) {
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            String s = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xPixelOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            // In every branch the page step value, not a clock reading, is what
                            // gets passed to setStartTime.
                            WallpaperHelper.instance.settings().setStartTime(xOffsetStep);
                            WallpaperHelper.instance.settings().setScene(1);
                        } else if (xOffset == 1.0f) {
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            String s = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xPixelOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                            // A zero step would divide by zero, so it maps to index 0 and scene 1.
                            int index = xOffsetStep == 0 ? 0 : Math.round(xOffset / xOffsetStep);
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            String pageText = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + (index + 1);
                            WallpaperHelper.instance.settings().setStartTime(xOffsetStep);
                            WallpaperHelper.instance.settings().setScene(index + 1);
                        } else {
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            String s = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xPixelOffset
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                            // Rounding snaps between-page offsets to the nearest page: offset 0.6
                            // with step 0.25 gives 2.4, rounded to 2, stored as scene 3.
                            int index = xOffsetStep == 0 ? 0 : Math.round(xOffset / xOffsetStep);
                            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                            String pageText = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset / xOffsetStep
                                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + (index + 1);
                            WallpaperHelper.instance.settings().setStartTime(xOffsetStep);
                            WallpaperHelper.instance.settings().setScene(index + 1);
                        }
                    }
                }
            });
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            // No null check here; this relies on onCreate having already run setupSurface.
            surfaceView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            // The null check keeps a surface event that comes before setupSurface from failing.
            if (surfaceView != null) {
                surfaceView.surfaceCreated(holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            if (surfaceView != null) {
                surfaceView.surfaceDestroyed(holder);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (surfaceView != null) {
                // Touches go to the surface view only after super has seen them.
                surfaceView.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            String s = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + visible;
            // Show and hide tracking, and the delayed desk check, apply only to the preview
            // engine.
            if (isPreview()) {
                if (visible) {
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    // Only the first visible preview event records the time; later shows keep the
                    // original value.
                    if (firstVisibleTime == 0) {
                        firstVisibleTime = System.currentTimeMillis();
                    }
                    visibleFlag = true;
                } else {
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    // Requires a prior show, a live engine, and more than 50 ms since the first
                    // show: first shown at 1000 and hidden at 1030 gives 30, so nothing is
                    // scheduled.
                    if (visibleFlag && !destroyed && System.currentTimeMillis() - firstVisibleTime > 50) {
                        boolean canShow = ShowGate.instance().canShow();
                        if (canShow) {
                            // After 500 ms the desk state is read through the app context, and the
                            // refresh runs only if the desk is showing then.
                            TaskRunner.runDelayed(() -> {
                                boolean deskShowing = DeskComponent.manager.isDeskShowing(AppContextProvider.context());
                                if (deskShowing) {
                                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                    DeskRefresher.refresh();
                                } else {
                                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                            }, 500);
                        }
                    }
                    // Cleared on every hidden preview event, so repeated hides with no show
                    // between them schedule nothing more.
                    visibleFlag = false;
                }
            }
            // LiveSceneController is told about visibility only when AppState reports no lock
            // screen, while the surface view below is told in every case.
            if (!AppState.instance().isLockScreen()) {
                LiveSceneController.setVisible(visible);
            }
            if (surfaceView != null) {
                surfaceView.setVisible(visible);
            }
        }
    }

}
