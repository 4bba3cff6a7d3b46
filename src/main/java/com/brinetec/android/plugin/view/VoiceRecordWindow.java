/*
 * Popup that records up to maxSeconds of microphone audio into a fixed file, plays it back, and
 * reports the file name to a callback on finish. show keeps one window in the static instance
 * until dismiss clears it. Start begins a MediaRecorder and a background thread that stops it
 * after maxSeconds. Meanwhile the tick Runnable, on the Handler created with the window, counts
 * seconds on screen and re-enables the buttons once the count passes maxSeconds. The recording and
 * playing flags gate start, play and finish, so none of them acts while a recording or playback is
 * running.
 */
package com.brinetec.android.plugin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.ResourceUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录制语音
 */
@SuppressLint("ViewConstructor")
public class VoiceRecordWindow extends PopupWindow {
    
    public Context context;
    public View rootView;
    
    public TextView timeText;
    public Button startButton;
    public Button playButton;
    public Button finishButton;
    public Button cancelButton;
    
    /**
     * The default of 5 is replaced by the constructor argument.
     */
    public int maxSeconds = 5; // 最长录制时间（秒）
    /**
     * The count shown in timeText; it is reset to 0 when ticking stops.
     */
    public int elapsed; // 已录制时间
    public boolean recording; // 是否正在录制
    public boolean playing; // 是否正在播放
    public Handler handler;
    public MediaRecorder recorder;
    public MediaPlayer player;
    public RecordCallback callback;
    
    /**
     * Set by show and cleared in dismiss, so show keeps at most one window at a time.
     */
    public static VoiceRecordWindow instance;
    
    
    public static VoiceRecordWindow show(Context context, View parentView, int maxSeconds, RecordCallback callback) {
        View view = ResourceUtil.inflateLayout(context, "brinetec_plugin_record");
        // An existing window is returned as it is; the view inflated above and this call's
        // maxSeconds and callback are then not used.
        if (instance == null) {
            instance = new VoiceRecordWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.MATCH_PARENT, false, context, maxSeconds);
            instance.setBackgroundDrawable(new BitmapDrawable());
            instance.update();
            instance.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            instance.setCallback(callback);
        }
        return instance;
    }
    
    
	public VoiceRecordWindow(View contentView, int width, int height, boolean focusable, Context context, int maxSeconds) {
		super(contentView, width, height, focusable);
		
		this.context = context;
        this.rootView = contentView;
        this.maxSeconds = maxSeconds;
        
		initViews();
	}
	
	
	private void initViews() {
		handler = new Handler();
		
		timeText = findView("time");
		
        startButton = findView("btnStart");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The buttons are locked only when startRecording returns 0; any other code leaves
            	// them unchanged and shows no message.
            	if (startRecording(maxSeconds) == 0) {
                    finishButton.setEnabled(false);
                    playButton.setEnabled(false);
                    startButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                    
                    timeText.setVisibility(View.VISIBLE);
                    // post runs the first tick right away, so the counter shows 1 second at the
                    // start.
                    handler.post(tick);
                }
            }
        });
    	
        playButton = findView("btnPlay");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	playRecording();
            }
        });
        // Play and finish stay disabled until the timer of the first recording ends.
        playButton.setEnabled(false);
        
        finishButton = findView("btnFinish");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refused while recording or playing. The callback gets the file name used for
                // recording.
                if (recording) {
                    return;
                }
                if (playing) {
                    return;
                }
                if (callback != null) {
                	callback.callBack("brinetecRecord.mp3");
                }
                
                dismiss();
            }
        });
        finishButton.setEnabled(false);
        
        cancelButton = findView("btnCancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Cancel closes without calling the callback; nothing here deletes the recorded
            	// file.
            	dismiss();
            }
        });
	}
	
	
    private <T extends View> T findView(String viewName) {
		return ResourceUtil.findView(rootView, context, viewName);
	}
    
    
    private String recordFilePath() {
        // The app-specific external files directory; recording and playback both use this one
        // path, so each recording overwrites the previous one.
        return new File(context.getExternalFilesDir(null), "brinetecRecord.mp3").getAbsolutePath();
    }
    
    
	public Runnable tick = new Runnable() {
	    private void stopTicking() {
            timeText.setVisibility(View.GONE);
            handler.removeCallbacks(tick);
            // Ticking stops at elapsed = maxSeconds + 1, so the toast reports maxSeconds: with 5,
            // the sixth tick about 5 seconds after start shows 6 and then reports 5.
            Toast.makeText(context, "您录制了 " + (elapsed - 1)+ " 秒钟的音频", Toast.LENGTH_LONG).show();
            elapsed = 0;
            finishButton.setEnabled(true);
            playButton.setEnabled(true);
            startButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
        
        @Override
        public void run() {
        	elapsed++;
            timeText.setText(elapsed + "秒");
            // The next tick is posted before the limit check; removeCallbacks in stopTicking
            // cancels it on the last tick.
            handler.postDelayed(tick, 1000);
            
            if (elapsed > maxSeconds) {
                stopTicking();
            }
        }
    };
    
    
    @Override
    public void dismiss() {
    	// Pending ticks are removed first so a queued tick cannot update the views after the popup
    	// closes; clearing instance lets the next show build a new window.
    	handler.removeCallbacks(tick);
    	handler = null;
    	instance = null;
    	super.dismiss();
    }
    
    
    /**
     * Returns 0 when recording starts, 1 without mounted external storage, 2 while playing, 3
     * while already recording, and 4 if setup fails with IOException.
     */
    private int startRecording(final int maxSeconds) {
        if (!DeviceUtil.isSdCardMounted()) {
            return 1;
        }
        
        if (playing) {
            return 2;
        }
        
        if (recording) {
            return 3;
        }
        
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MPEG-4 container with AMR-NB audio, written to the file path that playRecording
            // also uses; the finish callback gets its file name.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(recordFilePath());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            
            recorder.prepare();
            recorder.start();
            
            // 到达最长录制时间后自动停止录制
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sleeps maxSeconds seconds, then stops the recorder from this background
                        // thread; the on-screen timer runs separately and only re-enables the
                        // buttons.
                        Thread.sleep(maxSeconds * 1000);
                        stopRecording();
                    } catch (InterruptedException e) {
                    }
                }
            }).start();
            
            recording = true;
        } catch (IOException e) {
            recording = false;
            return 4;
        }
        
        return 0;
    }
    
    
    /**
     * Returns 0 if nothing was recording or the stop succeeded, and 1 if stop or release threw.
     */
    public int stopRecording() {
        try {
            if (recording) {
                recorder.stop();
                recorder.release();
                recorder = null;
                recording = false;
            }
        } catch (Exception e) {
            return 1;
        }
        
        return 0;
    }
    
    
    /**
     * Returns 0 when playback starts, 1 while recording, 2 while already playing, and 3 if loading
     * the file fails with IOException.
     */
    public int playRecording() {
        if (recording) {
            return 1;
        }
        
        if (playing) {
            return 2;
        }
        
        try {
            player = new MediaPlayer();
            player.setDataSource(recordFilePath());
            player.prepare();
            player.start();
            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion only clears the flag; the player is released by stopPlayback.
                    playing = false;
                }
            });
            playing = true;
        } catch (IOException e) {
            playing = false;
            return 3;
        }
        
        return 0;
    }
    
    
    /**
     * Returns 0 if nothing was playing or the release succeeded, and 1 if it threw.
     */
    public int stopPlayback() {
        try {
            if (playing) {
                player.release();
                player = null;
                playing = false;
            }
        } catch (Exception e) {
            return 1;
        }
        
        return 0;
    }
    
    
    /**
     * 设置录制语音回调接口
     */
    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }
    
    
    /**
     * 录制语音回调接口
     */
    public interface RecordCallback {
        void callBack(String recordFileName);
    }
	
}
