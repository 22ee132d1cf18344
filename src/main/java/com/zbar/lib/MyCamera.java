/*
 * Shows camera preview on a translucent SurfaceView drawn above the activity's content, and opens
 * the camera through CameraManager once that surface exists. Calling show() adds the view to the
 * activity, and Android's creation of its surface calls surfaceCreated. That method sets up the
 * camera, records the crop size and creates one CaptureActivityHandler bound to this object.
 * handleDecode forwards decoded text to the callback, and close() stops preview, closes the driver
 * and clears the surface.
 */
package com.zbar.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;

/**
 * 摄像头预览
 */
public class MyCamera implements SurfaceHolder.Callback
{
    private CaptureActivityHandler handler;
    private int cropWidth;
    private int cropHeight;
    /**
     * Stays false until surfaceCreated has opened the camera.
     */
    private boolean isNeedCapture = false;
    private SurfaceView preview;
    private Activity context;
    private int previewWidth;
    private int previewHeight;
    private CallbackInterface callback;
	/**
	 * Starts true and only turns false when surfaceCreated throws, so it reads true before the
	 * surface has been created.
	 */
	private boolean openCameraSuccess;

    public MyCamera(Activity context, int previewWidth, int previewHeight, CallbackInterface callback)
    {
        this.context = context;
        this.callback = callback;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.openCameraSuccess = true;
        preview = new SurfaceView(context);
        // Keeps the surface above the window, and with the TRANSLUCENT format set below, cleared
        // pixels show the content underneath.
        preview.setZOrderOnTop(true);
        SurfaceHolder holder = preview.getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    public boolean isOpenCameraSuccess(){
    	return openCameraSuccess;
    }
    
    public void show(){
    	// The view is centred in the content frame at the fixed size given to the constructor.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight, Gravity.CENTER);
    	context.addContentView(preview, params);
    }
    
    public void close()
    {
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        // lockCanvas returns null if the surface is gone, and then there is nothing to clear.
        Canvas canvas = preview.getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            preview.getHolder().unlockCanvasAndPost(canvas);
        }
    }
    
    public void handleDecode(String result) {
		if (callback != null) {
			callback.scanResult(result);
		}
    }

    public CaptureActivityHandler getHandler()
    {
        return handler;
    }

    public boolean isNeedCapture()
    {
        return isNeedCapture;
    }

    public int getX()
    {
        return 0;
    }

    public int getY()
    {
        return 0;
    }

    public int getCropWidth()
    {
        return cropWidth;
    }

    public int getCropHeight()
    {
        return cropHeight;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            CameraManager.init(context);
            CameraManager.get().openDriver(holder);
            // Width and height are swapped from the camera resolution, so a 1280x720 resolution
            // gives cropWidth 720 and cropHeight 1280.
            cropWidth = CameraManager.get().getCameraResolution().y;
            cropHeight = CameraManager.get().getCameraResolution().x;
            isNeedCapture = true;
            // The handler is built once and reused if the surface is created again later.
            if (handler == null)
            {
                handler = new CaptureActivityHandler(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure here leaves the handler unset, and isNeedCapture keeps its old value.
            openCameraSuccess = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

    }
}
