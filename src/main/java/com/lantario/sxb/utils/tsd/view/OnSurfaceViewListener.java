/*
 * Callbacks for surface lifecycle events and the start and end of a redraw pass.
 */
package com.lantario.sxb.utils.tsd.view;

public interface OnSurfaceViewListener {//surfaceview 监听接口
	public void onSurfaceCreated();
	public void onSurfaceChanged(int what, int arg1, int arg2);
	public void onSurfaceDestroyed();
	public void onReDrawStart();//重绘开始
	public void onReDrawEnd();//重绘结束
}
