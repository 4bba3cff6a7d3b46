/*
 * Shows a camera preview on a fixed-size surface, records camera video with microphone audio into
 * one mp4 file, and reports the outcome to the caller through the activity result. Control of the
 * camera passes between the surface callbacks and the recording methods: startRecording releases
 * it so the recorder can use the camera, and stopRecording or a failed start opens it again. A
 * Handler-driven timer ticks once a second while recording and calls stopRecording once the
 * configured length is passed. Play and confirm start disabled and are enabled only by
 * stopRecording, so they become usable only after a recording has stopped.
 */
package com.brinetec.android.plugin.vedio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.util.ResourceUtil;

import java.io.File;
import java.io.IOException;

/**
 * Landscape screen that records a clip to brinetecVedio.mp4 in the app's external files folder.
 * Confirm returns RESULT_OK only once a recording has stopped cleanly, and cancel returns
 * RESULT_CANCELED.
 */
public class BrinetecVedioActivity extends Activity {
	
	public TextView timeView;
	public Button recordButton;
	public Button playButton;
	public Button confirmButton;
	public Button cancelButton;
	public SurfaceView surfaceView;
	public SurfaceHolder surfaceHolder;
	
	public Camera camera;
	public MediaRecorder recorder;
	
	/**
	 * Recording length in seconds; readConfig replaces it with the value from the launching
	 * intent.
	 */
	public int vedioTime = 3;
	public int elapsedSeconds;
	public Handler handler;
	
	/**
	 * Recorder frame size; a default stays in place when its config value is missing or not an
	 * integer.
	 */
	public int videoWidth = 320;
	public int videoHeight = 240;
	
	/**
	 * Set by startRecording and cleared when the recorder stops or fails to start; it blocks a
	 * second start and tells stopRecording whether a recorder is running.
	 */
	public boolean recording;
	/**
	 * True only after stopRecording has completed; the confirm handler reads it to choose between
	 * RESULT_OK and RESULT_FIRST_USER.
	 */
	public boolean previewReady;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "brinetec_plugin_vedio"));
		
		// 初始化配置
		this.readConfig();
		// 初始化界面
		this.initViews();
	}
	
	/**
	 * The timer is cancelled before anything is released, so no later tick can reach stopRecording
	 * after the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		// 停止计时
		handler.removeCallbacks(timerTask);
		
		// 释放camera资源
		releaseCamera();
		// 释放recorder资源
		if (recorder != null) {
			recorder.stop();
			recorder.release();
		}
		super.onDestroy();
	}
	
	private void initViews() {
		// 录像计时
		timeView = findViewByName("time");
		
		// 录像
		recordButton = findViewByName("luXiang_bt");
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecording();
			}
		});
		// 播放
		playButton = findViewByName("bofang_bt");
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo();
			}
		});
		// There is no finished clip yet, so play and confirm wait for stopRecording to enable
		// them.
		playButton.setEnabled(false);
		// 确认
		confirmButton = findViewByName("queren");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(previewReady ? RESULT_OK : RESULT_FIRST_USER);
				finish();
			}
		});
		confirmButton.setEnabled(false);
		// 取消
		cancelButton = findViewByName("cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// 计时器
		handler = new Handler();
		
		// 录像显示
		surfaceView = findViewByName("surfaceview");
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFixedSize(800, 480);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The null check keeps an already held camera from being opened a second time; a
				// failed setPreviewDisplay is ignored.
				if (camera == null) {
					camera = Camera.open();
					try {
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {}
				}
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Preview restarts on every size or format change, after surfaceCreated has
				// attached the display.
				camera.startPreview();
			}
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Releasing here frees the camera whenever the surface goes away.
				releaseCamera();
			}
		});
		
	}
	
	private void readConfig() {
		Bundle bun = getIntent().getExtras();
		// getInt gives 0 when the key is absent, and with 0 the first timer tick already exceeds
		// the limit and stops the recording.
		vedioTime = bun.getInt("vedioTime");
		
		try {
			// Each dimension is parsed separately, so a bad width still lets a valid height apply;
			// any exception keeps that field's default.
			videoWidth = Integer.parseInt(PluginConfig.getConfigValue("VedioWidth"));
		} catch (Exception e) {}
		try {
			videoHeight = Integer.parseInt(PluginConfig.getConfigValue("VedioHeight"));
		} catch (Exception e) {}
	}
	
	private File videoFile() {
		// Every recording overwrites this one path, and playVideo reads the same file.
		return new File(getExternalFilesDir(null), "brinetecVedio.mp4");
	}
	
	private void playVideo() {
		try {
			// A content URI from the provider registered as package name plus .FileProvider, with
			// a read grant, lets an external viewer open the file; any failure, including no app
			// for video/mp4, ends in the toast.
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", videoFile());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "视频播放失败！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The recording flag keeps repeated taps from starting a second recorder. All buttons stay
	 * disabled until stopRecording re-enables them, or until a failed start re-enables record and
	 * cancel.
	 */
	private void startRecording() {
		if (recording) {return;}
		recording = true;
		
		recordButton.setEnabled(false);
		cancelButton.setEnabled(false);
		playButton.setEnabled(false);
		confirmButton.setEnabled(false);
		
		// The preview camera is released first because the recorder opens the camera itself for
		// VideoSource.CAMERA and cannot do so while this activity still holds it.
		try {
			// 释放camera资源
			releaseCamera();
			// 文件
			File file = videoFile();
			file.createNewFile();
			
			// media recorder
			recorder = new MediaRecorder();
			// MediaRecorder needs the sources before the output format, the format before size,
			// frame rate and encoders, and the output file before prepare and start; calling these
			// out of order makes it throw IllegalStateException.
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			// 设置视频源为Camera
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// 设置Audio源为麦克风
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置视频输出格式
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// 设置视频所占画面大小
			recorder.setVideoSize(videoWidth, videoHeight);
			// 设置帧率
			recorder.setVideoFrameRate(4);
			// 设置视频编码方式
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
			// 设置音频编码方式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 设置最大录像时间
			recorder.setMaxDuration(1800000); // 30 分钟
			// 设置文件输出
			recorder.setOutputFile(file.getAbsolutePath());
			// 准备录像
			recorder.prepare();
			// 开始录像
			recorder.start();
			// 设置录像时间显示UI
			timeView.setVisibility(View.VISIBLE);
			// 开始显示时间
			handler.post(timerTask);
		} catch (Exception e) {
			// Play and confirm stay disabled here, so after a failed start the user can only retry
			// or cancel.
			previewReady = false;
			// 释放recorder资源，重新打开预览，恢复录像和取消按钮以便重试
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recording = false;
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (Exception e2) {}
			recordButton.setEnabled(true);
			cancelButton.setEnabled(true);
			Toast.makeText(this, "视频录制失败...", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Each tick shows the incremented count, schedules the next tick and then stops once the count
	 * passes vedioTime. With vedioTime 3 the ticks show 1, 2, 3 and 4 about a second apart, and
	 * the fourth tick stops recording about three seconds in. The next tick is posted before
	 * stopRecording so that its removeCallbacks cancels it.
	 */
	public Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			timeView.setText(++elapsedSeconds + "秒");
			handler.postDelayed(timerTask, 1000);
			if (elapsedSeconds > vedioTime) {
				stopRecording();
			}
		}
	};
	
	private void stopRecording() {
		try {
			// 结束录像
			if (recording) {
				// 停止录像
				recorder.stop();
				recorder.release();
				recorder = null;
				// 停止定时器
				handler.removeCallbacks(timerTask);
				timeView.setVisibility(View.GONE);
				// The count is saved before the reset for the toast, which subtracts one because
				// the first tick already shows 1 at time zero; in the example above, 4 becomes 3
				// seconds.
				int seconds = elapsedSeconds;
				elapsedSeconds = 0;
				// 状态切换
				recording = false;
				// 录制时间提示
				Toast.makeText(this, "您录制了 " + (seconds - 1) + " 秒钟的视频", Toast.LENGTH_LONG).show();
			}
			// 视频不处于录制状态
			if (camera == null) {
				// startRecording released the camera, so it is normally reopened and attached to
				// the surface here before the preview restarts.
				camera = Camera.open();
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {}
			}
			camera.startPreview();
			// 状态切换
			recordButton.setEnabled(true);
			cancelButton.setEnabled(true);
			playButton.setEnabled(true);
			confirmButton.setEnabled(true);
			previewReady = true;
		} catch (Exception e) {
			previewReady = false;
			Toast.makeText(this, "视频停止失败...", Toast.LENGTH_LONG).show();
		}
	}
	
	private void releaseCamera() {
		// The null check makes repeated calls harmless, and clearing the field lets surfaceCreated
		// and stopRecording open a new camera.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	@SuppressWarnings("unchecked")
	private <T extends View> T findViewByName(String name) {
		// The id is resolved from its resource name at run time; because of the unchecked cast, a
		// wrong target type fails with ClassCastException only where the result is assigned.
		return (T) findViewById(ResourceUtil.getId(this, name));
	}
	
}
