/*
 * Captures microphone audio for a native filter. startParametersFromFilter creates an AudioRecord
 * at the given rate and starts a worker thread. That thread hands each chunk it reads to native
 * putAudioData with the filter's context pointer until the volatile isRecording flag is cleared.
 * stopFromFilter clears the flag and joins the thread.
 */
package org.linphone.core.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AndroidAudioRecordManager {
	private static final String tag = "Linphone";
	
	public  int frequency = 8000;
    public  int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    public  int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;	
    AudioRecord audioRecord ;
    volatile boolean isRecording = false;
    int recBufSize;
    int playBufSize;
    
    long filterCtxPtr = 0;
    Thread recordThread = null;
	/**
	 * Only rate is applied; channel and bits are just logged, and the recorder uses the
	 * channelConfiguration and audioEncoding fields, mono 16-bit by default. Example: at 8000 Hz
	 * mono 16-bit, one second of audio is 16000 bytes.
	 */
	public void startParametersFromFilter(long ctxPtr, int rate, int channel, int bits) {
		Log.w(tag, "audio startParametersFromFilter filterCtxPtr=" + ctxPtr + " rate=" + rate + "  channel="+channel + "  bits=" + bits);
		filterCtxPtr = ctxPtr;
		frequency = rate;
		// get the min buffer size
		recBufSize = AudioRecord.getMinBufferSize( frequency,channelConfiguration, audioEncoding );
		
        // create the AudioRecord object
		audioRecord =  new AudioRecord( MediaRecorder.AudioSource.MIC, frequency,channelConfiguration, audioEncoding,
                                                recBufSize );
		
		//将isRecording置为true（用于线程同步的一个标志）  
		isRecording = true;  
        recordThread = new AudioRecordThread();
        recordThread.start();
	}
	
	public void stopFromFilter() {
		isRecording = false; 
		try {
			// Waits for the worker to leave its loop and release the recorder; if interrupted, it
			// logs and returns without waiting.
			recordThread.join();
		} catch (InterruptedException e) {
			Log.w(tag, "wait audio record stop");
		}
	}	

	class AudioRecordThread extends Thread {
		
		@Override
		public void run() {
			try {
				byte[] buffer = new byte[recBufSize];  
				
	            int rstat =  audioRecord.getRecordingState();
	            int dstat = audioRecord.getState();
	            
	            if ( dstat != AudioRecord.STATE_INITIALIZED) 
	            {
		        		Log.e(tag, "AudioRecord state is not successfully initialized. rstat="+rstat+"  dstat="+dstat);
		             return;
		       }
				// Waits one second before capture starts; a stop requested during this wait skips
				// the read loop.
				Thread.sleep(1000);
				audioRecord.startRecording();
				   
				while(isRecording)  {
					int bufferReadResult = audioRecord.read(buffer, 0, recBufSize);
					putAudioData(filterCtxPtr, buffer, bufferReadResult);
				}
				audioRecord.stop();
			} catch(Throwable t) {
				Log.w(tag, "audio record stop");
			} finally {
				// Runs on every exit, including the uninitialized early return and any caught
				// error.
				audioRecord.release();
				audioRecord = null;
			}
		}
	}

	final native void putAudioData(long ctxPtr, byte[] audioBuffer, int len);
}
