/*
 * Shows a full-screen camera preview with a capture button and a cancel button, and returns the
 * photo to the caller as a small Base64 string. onCreate builds the layout and registers the
 * activity as the surface callback. surfaceCreated opens a camera, preferring a front-facing one
 * and otherwise the default, and startPreview configures it and starts the preview. surfaceChanged
 * restarts the preview and surfaceDestroyed releases the camera. The shared camera field links
 * these steps, and the capture flow reads it through getCamera, so it must be open before the
 * button is used. The caller gets RESULT_OK with the extras data and type, 1 when the camera
 * fails, or 2 on cancel.
 */
package com.brinetec.android.plugin.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.BitmapUtil;
import com.brinetec.android.plugin.util.Logger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class BrinetecCameraActivity extends Activity  implements  Callback{

	/**
	 * Holds the open camera. It is set in surfaceCreated and cleared in surfaceDestroyed or when
	 * the preview display cannot be attached, so it is null whenever no camera is held.
	 */
	public Camera camera;
	/**
	 * True when Camera.open() supplied the camera because no front-facing one was opened;
	 * startPreview chooses the JPEG rotation from it.
	 */
	public boolean fallbackCamera = false;
	/**
	 * Written only on ICE_CREAM_SANDWICH_MR1 devices. It starts as the screen size and is replaced
	 * by 640x480 when the camera lists that preview size.
	 */
	public int previewWidth;
	public int previewHeight;
	/**
	 * Set once startPreview has started the preview and cleared in surfaceDestroyed;
	 * surfaceCreated skips opening a camera while it is true.
	 */
	public boolean previewing= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called further down in
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);
			// 预览
			SurfaceView surfaceView = new SurfaceView(this);
			// A weight of 1.0 with WRAP_CONTENT height makes the preview fill all vertical space
			// the button row leaves free.
			surfaceView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));

			final LinearLayout btnLayout = new LinearLayout(this);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			final Button btnFocus = new Button(this);
			btnFocus.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			btnFocus.setText("拍照");
			btnFocus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast toast = Toast.makeText(getApplicationContext(), "正在聚焦,请稍等...", Toast.LENGTH_LONG);
					toast.show();
					// Disabling the button blocks a second focus and capture while one is running;
					// the focus callback enables it again once takePicture is queued.
					btnFocus.setEnabled(false);
					// Capture runs inside the autofocus callback, so it always waits for focus to
					// finish; the success flag is not checked, and a failed focus still takes the
					// picture.
					getCamera(BrinetecCameraActivity.this).autoFocus(new AutoFocusCallback(){
						@Override
						public void onAutoFocus(boolean result, Camera camera) {
							// The shutter and raw callbacks are empty; only the third callback,
							// which receives the JPEG data, produces the result.
							getCamera(BrinetecCameraActivity.this).takePicture(new ShutterCallback() {
										public void onShutter() { }},
									new PictureCallback() {
										@Override
										public void onPictureTaken(byte[] data,	Camera camera) { }},
									new PictureCallback() {
										@Override
										public void onPictureTaken(byte[] data,	Camera camera) {
											try {
												Intent it = new Intent();
												// The JPEG bytes are decoded with a 100 by 100
												// target through decodeSampled and then Base64
												// encoded, which keeps the string extra small.
												String img = BitmapUtil.encodeToBase64(BitmapUtil.decodeSampled(data, 100, 100));
												it.putExtra("data", img);
												it.putExtra("type", "brinetecCamer");
												BrinetecCameraActivity.this.setResult(Activity.RESULT_OK, it);
											}catch(Exception e){
												Logger.error(DeviceUtil.stackTraceToString(e));
											}finally{
												// Because finish is in finally, the activity closes
												// even when encoding throws; RESULT_OK was then
												// never set, so the caller gets the default
												// cancelled result.
												BrinetecCameraActivity.this.finish();
											}
										}});
							btnFocus.setEnabled(true);
						}});
				}
			});

			Button btnCancel = new Button(this);
			btnCancel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			btnCancel.setText("取消");
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Result code 2 marks a user cancel and keeps it apart from code 1, which is
					// used when the camera could not be opened.
					BrinetecCameraActivity.this.setResult(2);
					BrinetecCameraActivity.this.finish();
				}
			});

			btnLayout.addView(btnFocus);
			btnLayout.addView(btnCancel);

			layout.addView(surfaceView);
			layout.addView(btnLayout);

			this.setContentView(layout);

			SurfaceHolder holder = surfaceView.getHolder();
			// No camera is opened until this callback fires surfaceCreated.
			holder.addCallback(this);
			// Older Android versions need the push-buffers surface type for camera preview; newer
			// versions ignore the setting.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}catch(Exception e){
			// Any failure while building the layout shows a toast and finishes with result code 1.
			Toast.makeText(this, "无法开启相机！", Toast.LENGTH_LONG).show();
			this.setResult(1);
			this.finish();
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.getNumberOfCameras and getCameraInfo exist only from Gingerbread on, so older
			// devices go straight to the default camera.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				if(!previewing)
					for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++) {
						CameraInfo camInfo = new CameraInfo();
						Camera.getCameraInfo(camNo, camInfo);
						if (camInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
							camera = Camera.open(camNo);
						}
					}
			}
			// With no front camera, or before Gingerbread, Camera.open() returns the first
			// back-facing camera, and fallbackCamera records that choice for startPreview.
			if (camera == null) {
				if(!previewing){
					camera = Camera.open();
				fallbackCamera = true;
			   }
			}
			startPreview(holder);

		} catch (Exception exception) {
			// An open failure, such as a camera already in use, ends the activity with result code
			// 1.
			this.setResult(1);
			this.finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Releasing here frees the device for other apps, and nulling the field lets the next
		// surfaceCreated open a camera again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		if(previewing){
			previewing = false;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,  int height) {
		// The guard covers a camera that failed to open or was released after a preview error;
		// otherwise the parameters are applied and the preview is started again.
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key event the activity receives, Back included, so it
		// closes only through its buttons or an error.
		return true;
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				// 旋转摄像头
				if (fallbackCamera) {
					// setRotation sets the orientation stored with the captured JPEG: 90 for the
					// fallback camera and 270 for the front one.
					parameters.setRotation(90);
				} else {
					parameters.setRotation(270);
				}
				// Rotating the preview display by 90 shows it upright in portrait for either
				// camera.
				camera.setDisplayOrientation(90);
				List<String> focusModes = parameters.getSupportedFocusModes();
				// Auto focus is set only when listed, so setParameters never receives an
				// unsupported mode.
				if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					 parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		        }
				// Only on API 15 are the preview size, frame-rate range and JPEG settings forced;
				// other versions keep the camera defaults.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					previewWidth = displayMetrics.widthPixels;
					previewHeight = displayMetrics.heightPixels;
					List<Size> sizeList = parameters.getSupportedPreviewSizes();
					// Each supported size is logged. 640x480 is chosen when it appears; otherwise
					// setPreviewSize is not called and the preview size fields keep the screen
					// size.
					for(int i=0;i<sizeList.size();i++){  
			            Log.v("getSupportedPreviewSizes(width)",String.valueOf(sizeList.get(i).width));  
			            Log.v("getSupportedPreviewSizes(height)",String.valueOf(sizeList.get(i).height));  
			            if(sizeList.get(i).width == 640 && sizeList.get(i).height == 480){
			            	previewWidth = 640;
			            	previewHeight = 480;
			            	parameters.setPreviewSize(640, 480);
			            }
			        }
					parameters.setPreviewFpsRange(4, 10);
					parameters.setPictureFormat(ImageFormat.JPEG);
					parameters.set("jpeg-quality", 85);
				}
				camera.setParameters(parameters);
				camera.setPreviewDisplay(holder);
			} catch (IOException exception) {
				// When the surface cannot be attached, the camera is released and the preview
				// never starts, so previewing stays false.
				camera.release();
				camera = null;
				return;
			}
			camera.startPreview();
			previewing=true;
		}
	}

	/**
	 * Calls setDisplayOrientation through reflection; any failure is only logged.
	 */
	public void setCameraOrientation(Camera camera, int orientation) {
		try {
			Method method = camera.getClass().getMethod(
					"setDisplayOrientation", int.class);
			if (method != null) {
				method.invoke(camera, orientation);
			}
		} catch (Exception e) {
		  Logger.error(DeviceUtil.stackTraceToString(e));
		}
	}
	/**
	 * The capture callbacks read the current camera field through this accessor at the moment they
	 * run.
	 */
	public static Camera getCamera(BrinetecCameraActivity pw){
		return pw.camera;
	}
}
