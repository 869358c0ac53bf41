/*
 * Has no members, so nothing in it holds state or runs.
 */
package com.syvetor.main.view;

public class MainView {
}
