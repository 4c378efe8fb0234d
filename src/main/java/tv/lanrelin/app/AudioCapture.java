/*
 * Records microphone PCM on its own thread and feeds each buffer to up to two sync detectors. In
 * parallel mode every buffer goes to each present detector. In serial mode a Timer started by the
 * constructor swaps mCurrentDetector between them every three seconds until setConnected(true)
 * stops the swapping, and the capture loop pushes only to the current one. run() sets up the
 * sample rate, buffer, detectors and recorder on its first pass, then reads and pushes until the
 * thread is interrupted or a step fails, and finally stops the timer and releases the recorder.
 */
package tv.lanrelin.app;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.kantarmedia.syncnow.AwmSyncDetector;
import com.kantarmedia.syncnow.AwmSyncDetectorListener;

import java.util.Timer;
import java.util.TimerTask;

public class AudioCapture extends Thread {

	static final boolean VERBOSE = true;
	static final String TAG = "SyncNow/AudioCapture";

	public int mChannels = 2;
	/**
	 * Computed once from mChannels' initial value; 2 equals
	 * AudioFormat.CHANNEL_CONFIGURATION_MONO, so this is 1, and later writes to the public
	 * mChannels do not change it.
	 */
	private int mNumChannels = ((AudioFormat.CHANNEL_CONFIGURATION_MONO == mChannels) ? 1
			: 2);
	public int mEncoding = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Bits per sample: 16 for the initial PCM 16-bit encoding and 8 otherwise; like mNumChannels
	 * it is fixed at construction.
	 */
	private int mNumBitsPerChannel = ((AudioFormat.ENCODING_PCM_16BIT == mEncoding) ? 16
			: 8);

	private static final int BUFFER_SIZE_MIN = 512; // rely instead on
													// AudioRecord.getMinBufferSize
	static final int[] mSampleRates = new int[] { 44100,
			24000,
			48000,
	};

	private AwmSyncDetector mDetector = null;
	private AwmSyncDetector mDetector3G = null;
	/**
	 * Volatile because the serial Timer thread switches it while the capture thread reads it.
	 */
	private volatile AwmSyncDetector mCurrentDetector = null;
	private Timer mSerialTimer = null;

	private volatile boolean mConnected = false;

	private boolean mParallelDetection = false;

	private AwmSyncDetectorListener mListener = null;

	int mRate = 0;

	private AudioRecord mAudio = null;

	byte[] mBuffer = null;
	int mBufferSize = 0;
	private int mNumSamples = 0;

	boolean mOver = false;

	public AudioCapture(AwmSyncDetector detector, AwmSyncDetector detector3G,
			AwmSyncDetectorListener listener, boolean parallelDetection) {
		mDetector = detector;
		mDetector3G = detector3G;
	
		mListener = listener;
		  
		mParallelDetection = parallelDetection;		
		System.out.println("Detection Method: " + (mParallelDetection?"Parallel":"Serial"));
		
		// The primary detector is preferred; the 3G one is used only when the primary is null.
		if(null != mDetector)
		{
			mCurrentDetector = mDetector;
		}
		else if (null != mDetector3G)
		{
			mCurrentDetector = mDetector3G;
		}
		else
		{
			mCurrentDetector = null;
			System.out.println("No detector!");
		}

		startTimer();	
	}
	
	/**
	 * This constructor leaves mListener null, so messages are not mirrored to a listener.
	 */
	public AudioCapture(AwmSyncDetector detector, AwmSyncDetector detector3G,
			boolean parallelDetection) {
		mDetector = detector;
		mDetector3G = detector3G;
		mParallelDetection = parallelDetection;		
		mCurrentDetector = (null != mDetector) ? mDetector : mDetector3G;
		startTimer();
	}
	
	public void setConnected(boolean connected) {
		mConnected = connected;
		
		System.out.println("ZooSync is " + (mConnected?"connected":"not connected"));
	}

	public void setToConnected() {
		mConnected = true;    
	}

	public void setToDisconnected() {
		mConnected = false;   
	}
	 
	private void startTimer()
	{
		// Runs only in serial mode with a detector, and at most once per instance because
		// mSerialTimer stays set.
		if(null == mSerialTimer && !mParallelDetection && null != mCurrentDetector)
		{ 
			mSerialTimer = new Timer();
			 
			TimerTask timerTask = new TimerTask() {
	
				@Override
				public void run() {
					if (!mConnected) {
						if((null != mDetector) || (null != mDetector3G)){
							if (mCurrentDetector == null) {
								if (mDetector != null)
									mCurrentDetector = mDetector;
								else
									mCurrentDetector = mDetector3G;
							} 
							else if ((mDetector != null) && (mDetector3G != null)) {
								// With both present the task alternates: starting on mDetector, it
								// moves to mDetector3G at 3000 ms, back at 6000 ms, and so on.
								if (mCurrentDetector == mDetector)
									mCurrentDetector = mDetector3G;
								else
									mCurrentDetector = mDetector;
							}
						}

						if (mCurrentDetector == null) {
							System.out.println("Switched to nothing");
						} else if (mCurrentDetector == mDetector) {
							System.out.println("Switched to 2G detector - " + mCurrentDetector);
						} else if (mCurrentDetector == mDetector3G) {
							System.out.println("Switched to 3G detector - " + mCurrentDetector);
						}
					}
				}
			};
		     
			int timerInterval = 3000;
		   	mSerialTimer.scheduleAtFixedRate(timerTask, timerInterval, timerInterval);
		}
	}

	/**
	 * Prefixes the tag, writes to stdout, mirrors the line to the listener when one is set, and
	 * returns the composed line.
	 */
	public String println(Object object) {
		String s = "SyncNow/AudioCapture : " + ((null != object) ? object.toString() : "<null>");
		System.out.println(s);
		if(null != mListener)
			mListener.onDebug(s);
		return s;
	}
 
	/**
	 * Returns 0 on success, -1 when no valid buffer size exists for the rate and -2 when a
	 * detector rejects the format; recorder or detector initialisation failures throw instead.
	 */
	private int init() throws Exception {
		int ret = 0;

		// tellSampleRate also stores the chosen rate and its buffer size in the fields; the size
		// is then queried again for that rate.
		mRate = tellSampleRate(mChannels, mEncoding);
		mBufferSize = AudioRecord.getMinBufferSize(mRate, mChannels, mEncoding);

		if (mBufferSize <= 0) {
			println("error: audio");
			ret = -1;
		} else {
			if (mBufferSize <= BUFFER_SIZE_MIN) {
				mBufferSize = BUFFER_SIZE_MIN;
			} 

			// Buffer bytes divided by bytes per frame; with 4096 bytes, one channel and 16 bits
			// this gives 4096 / (1 * 2) = 2048 samples.
			mNumSamples = mBufferSize / (mNumChannels * (mNumBitsPerChannel / 8));
			
			// Each detector present gets the same format, and each must accept it. Because the &&
			// comes after the call, the second call always runs.
			boolean audioParams = (null == mDetector) || mDetector.setAudioParameters(mRate, mNumBitsPerChannel, mNumChannels, mBufferSize);
			audioParams = ((null == mDetector3G) || mDetector3G.setAudioParameters(mRate, mNumBitsPerChannel, mNumChannels, mBufferSize)) && audioParams;
			
			if (!audioParams) {
				println("error: audio: format");
				ret = -2;
			} else {
				if ((mBufferSize <= 0) || (ret < 0))
				{
					println("error: in library parameters initialization\n\n");
					ret = -3;
				}
				else
				{
					mBuffer = new byte[mBufferSize];

					if (null != mListener)
						mListener.onDebug("Creating audio: src: " + MediaRecorder.AudioSource.MIC
							+ " rate: " + mRate + " chan: " + mChannels
							+ " encoding: " + mEncoding + " buffSz: "
							+ mBufferSize);
					mAudio = new AudioRecord(MediaRecorder.AudioSource.MIC,
							mRate, mChannels, mEncoding, mBufferSize);
					if (null != mListener)
						mListener.onDebug("Created");

					ret = mAudio.getState();
					if (AudioRecord.STATE_INITIALIZED == ret) {
						println("log: audio: start");

						boolean res = (null == mDetector) || mDetector.initialize();
                        boolean res3G = (null == mDetector3G) || mDetector3G.initialize();

						if (res && res3G) {
							ret = 0;
						} else {
							if (null != mListener)
								mListener.onDebug("error: audio: detector: fail to init " + ret);
							throw new Exception("error: audio: detector: fail to init " + ret);
						}

						// Recording starts only after each detector present has initialised. A failure
						// throws, and run()'s finally releases the recorder.
						mAudio.startRecording();
					} else {
						if (null != mListener)
							mListener.onDebug("error: sound: fail to init");
						throw new Exception("error: sound: fail to init");
					}
				}
			}
		}
		return ret;
	}

	public void run() {
		println("#{ AudioCapture.run: " + mDetector);
		println("#{ AudioCapture.run: " + mDetector3G);
		int ret = 0;
		try {
			// The first pass performs init(); every later pass reads one buffer and pushes it, so
			// stopping needs interrupt() or a failure.
			while (!isInterrupted()) {
				if (mAudio == null) {
					ret = init();
					if (ret != 0) {
						throw new Exception("error: audio: init: " + ret);
					}
				} else {
					if (mBufferSize > 0) {
						// A negative result is only logged; the loop still pushes mBuffer as it
						// stands, and ret carries into any following error message.
						ret = mAudio.read(mBuffer, 0, mBufferSize);
						if (ret < 0) {
							println("error: audio: read: " + ret);
						}
					}

					// The same buffer goes to each present detector; a false return from either
					// ends the loop through the exception.
					if(mParallelDetection)
					{
						if(null != mDetector)
						{
							boolean result = mDetector.pushAudioBuffer(mBuffer, mBufferSize);
							if (!result) {
								throw new Exception("error: audio: detector: status=" + ret);
							}
						}
	
						if(null != mDetector3G)
						{
							boolean result = mDetector3G.pushAudioBuffer(mBuffer, mBufferSize);
							if (!result) {
								throw new Exception("error: audio: detector: status=" + ret);
							}
						}
					}
					else
					{
						// Pushes to whichever detector the timer last selected; when that is null
						// nothing is pushed.
						if(null != mCurrentDetector)
						{
							boolean result = mCurrentDetector.pushAudioBuffer(mBuffer, mBufferSize);
							if (!result) {
								throw new Exception("error: audio: detector: status=" + ret);
							}
						}						
					}
				}
			}
			System.out.println("> DONE");
		} catch (Exception e) {
			// Any failure, including nonzero init codes and detector rejections, ends the thread;
			// the message is logged through println and stdout.
			println("run(): Exceptions audio loop - msg=" + e.getMessage());
			System.out.println("run(): Exceptions audio loop - msg=" + e.getMessage());
		} finally {
			// Stops the serial timer and recording, releases only an initialised recorder, and
			// clears mAudio so a later run re-initialises.
			if (null != mSerialTimer) {
				mSerialTimer.cancel();
			}
			if (null != mAudio) {
				ret = mAudio.getRecordingState();
				println("status=" + ret);
				if (ret == AudioRecord.RECORDSTATE_RECORDING) {
					mAudio.stop();
				}

				ret = mAudio.getState();
				println("status=" + ret);
				if (ret == AudioRecord.STATE_INITIALIZED) {
					mAudio.release();
				}

				ret = mAudio.getState();
				println("status=" + ret);
				mAudio = null;
			}
		}
		println("#} AudioCapture.run");
	}

	// Tries the known sample rates until one yields a valid minimum buffer size
	public int tellSampleRate(int channels, int encoding) {
		// Stops at the first rate whose minimum buffer size is positive; if all fail, mRate is
		// left at 48000 and mBufferSize negative, so init() returns -1. When mBufferSize is
		// already positive the loop is skipped and the current mRate is returned.
		for (int i = 0; (mBufferSize <= 0) && (i < mSampleRates.length); i++) {
			mRate = mSampleRates[i];
			mBufferSize = AudioRecord.getMinBufferSize(mRate, channels, encoding);
		}
		String s = "info: sampling at " + mRate + "*" + mBufferSize
				+ " (unsupported if < 24khz) ";
		if (mListener != null) {
			mListener.onDebug(s);
		}
		println(s);
		return mRate;
	}

}
