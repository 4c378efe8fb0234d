/*
 * Bridges an audio watermark detector library to native code through one shared instance. start
 * stores the licence and bit settings in static fields once, then startAnalyze creates and
 * configures two AwmSyncDetector instances, a main one and an INK one, and in mode 2 starts an
 * AudioCapture thread that is given both. The detectors call onPayload, onAlarm and onDebug on
 * this listener, which turn library enums into small integer codes and pass them to the native
 * SyncNow methods. finish and stopAnalyze stop the capture thread and release both detectors, and
 * setConnected forwards a connection flag to the capture thread.
 */
package tv.lanrelin.app;

import com.kantarmedia.syncnow.AwmSyncDetector;
import com.kantarmedia.syncnow.AwmSyncDetectorFactory;
import com.kantarmedia.syncnow.AwmSyncDetectorListener;

/**
 * Registered as the listener of both detectors, so callbacks from either one arrive at the same
 * methods.
 */
public class ZooSync implements AwmSyncDetectorListener{	
	static final String TAG = "LanreLin/SyncNow";
    private static final boolean VERBOSE = false;
	
	/**
	 * Guards start so that setup runs once; it is set only after startAnalyze has returned.
	 */
	private static boolean sStarted = false;
	/**
	 * Created lazily by getInstance and shared by every static entry point and by the listener
	 * callbacks.
	 */
	private static ZooSync zooSyncInstance = null;
	
	private static int sCount = 0;

	static String sLicense = "";
	static String sLicenseINK = "";
	/**
	 * These static settings are read only in startDetector, which copies them into the
	 * DetectorParameters of the main or INK detector; start overwrites all but the loop flags.
	 */
	static int sNumIdentifierBits = 8;
	static int sNumIdentifierBitsINK = 16;
    static int sNumTimeStampBits = 8;
    static int sNumTimeStampBitsINK = 16;
    static boolean sTimeStampLoop = false;
    static boolean sTimeStampLoopINK = false;
    static boolean sParallelDetection = false;

    private static int REQUEST_PRINT = 1;
	
	/**
	 * An instance field despite its prefix; only the value 2 makes startDetector start audio
	 * capture.
	 */
	public int sMode = 2;
	public int sModeINK = 2;

    AwmSyncDetector mDetector = null;
    AwmSyncDetector mDetectorINK = null;
    public Thread mAudioThread = null;
    private boolean mAsyncDetection = false;

    private AwmSyncDetector mCurrentDetector = null;

    protected ZooSync() {
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static ZooSync getInstance() {
        if (zooSyncInstance == null)
        	zooSyncInstance = new ZooSync();

        return zooSyncInstance;
    }
    
    public static void start(String lic3g, int bits3g, int timestamp3g, String licINK,
    							int bitsINK, int timestampINK, boolean typeDetection) {
    	if (!sStarted) {
    		sCount++;
    		System.out.println("ZOOSYNC IS STARTING - " + sCount);
    		sLicense = lic3g;
    		sLicenseINK = licINK;
    		
    		sNumIdentifierBits = bits3g;
    		sNumTimeStampBits = timestamp3g;
    		sNumIdentifierBitsINK = bitsINK;
    		sNumTimeStampBitsINK = timestampINK;
    		
    		sParallelDetection = typeDetection;
    		
    		// Runs the analysis setup synchronously on the calling thread
    		class MyRunnable implements Runnable {
    			public void run() {
    				getInstance().startAnalyze();
    			}
    		}
    		
    		// Because sStarted is set only after this call returns, an exception during setup
    		// leaves it false and a later start tries again.
    		new Thread(new MyRunnable()).run();
			
			sStarted = true;
    	}
    }
    
    public static void setConnected(boolean isConnected) {
    	System.out.println("Java: setConnected");
    	getInstance().setConnectedState(isConnected);
    }
      
    /**
     * Only acts while a capture thread exists. When mAudioThread is null, the call does nothing.
     */
    public void setConnectedState(boolean isConnected) {
    	// startDetector only ever assigns an AudioCapture here, which the cast depends on.
    	if (null != mAudioThread)
    		((AudioCapture)mAudioThread).setConnected(isConnected);
    }

	@Override
	public void onDebug(String text) {
		getInstance().SyncNowOnDebug(text);
		String message = "[OnDebug] " + text;
		requestPrint(message);
	}


	@Override
	public void onPayload(PayloadEvent event) {
		int payloadType;
		// default sits with TYPE_IDENTIFIED, so any other payload type is also reported to native
		// code as 0.
		switch(event.payloadType) {
			default:
			case TYPE_IDENTIFIED:
				payloadType = 0;
				break;
			case TYPE_NOT_IDENTIFIED:
				payloadType = 1;
				break;
			case TYPE_MARKED_BUT_NOT_IDENTIFIED:
				payloadType = 2;
				break;
		}
		// The content ID text is parsed as a decimal long and then narrowed to int, so values
		// beyond the int range wrap; for example "4294967297" arrives as 1.
		long contentID = Long.parseLong(event.contentID.value);
		getInstance().SyncNowOnPayload(payloadType, (int)contentID, (double) event.timeStamp, (float) event.confidence, (int) event.referenceTime, (int) event.offset);
		
		String message = "[OnPayload] " + convertPayloadtoString(event);
		requestPrint(message);
	}


	@Override
	public void onAlarm(AlarmEvent event) {
		int eventType;
		switch(event.type) {
			default:
			case TYPE_INFO:
				eventType = 0;
				break;
			case TYPE_WARNING:
				eventType = 1;
				break;
			case TYPE_ERROR:
				eventType = 2;
				break;
		}
		
		int eventCode;
		// Codes not listed here are sent as 0, so 0 mixes unknown codes together.
		switch(event.code) {
			default:
				eventCode = 0;
				break;
			case INFO_CONFIDENCE_VALUE:
				eventCode = 1;
				break;
			case ERROR_INIT_PROCESS:
				eventCode = 2;
				break;
			case ERROR_DURING_PROCESS:
				eventCode = 3;
				break;
			case ERROR_SDK_GENERAL:
				eventCode = 4;
				break;
			case ERROR_LICENSE:
				eventCode = 5;
				break;

			case ERROR_CONFIGURATION_PROCESS:
				eventCode = 6;
				break;
			case WARNING_FLUSH_QUEUE:
				eventCode = 7;
				break;
		}
		
		// Every alarm reaches native code, including the confidence updates that are not printed
		// below.
		getInstance().SyncNowOnAlarm(eventType, eventCode, (String)event.message);
		
		// Confidence updates are not printed
		if(!(AlarmEventType.TYPE_INFO == event.type &&
			 AlarmEventCode.INFO_CONFIDENCE_VALUE == event.code))
		{
			String message = "[OnAlarm] " + convertAlarmtoString(event);
			requestPrint(message);
		}
	}

	  public static String convertPayloadtoString(PayloadEvent event) {
			   String res = null;
			   if (PayloadType.TYPE_IDENTIFIED == event.payloadType) {
				   // -1 marks an absent part: an ID with no timestamp is a static ID, and a
				   // timestamp with no ID is a pure timestamp. When both are present, or both are
				   // -1, the last branch reports only the ID.
				   if (event.contentID.msb != -1l && event.timeStamp == -1) //staticID
					   res = "StaticID detected: " + Integer.toHexString((int)Long.parseLong(event.contentID.value)) + " Confidence: " + event.confidence;
				   
				   else if (event.timeStamp != -1 && event.contentID.msb == -1l)
		   				res = "Timestamp detected: " + event.timeStamp + " Confidence: " + event.confidence;
				   
				   else //both
					   res = "StaticID detected: " + Integer.toHexString((int)Long.parseLong(event.contentID.value));
			   }
			   else if(PayloadType.TYPE_NOT_IDENTIFIED == event.payloadType) {
			   	   res = "Content not marked";
			   }
			   else if(PayloadType.TYPE_MARKED_BUT_NOT_IDENTIFIED == event.payloadType) {
			   	   res = "Content marked but not identified";
			   }
			
			   // Stays null for any payload type not matched above.
			   return res;
	  }
	
	  public static String convertAlarmtoString(AlarmEvent event) {
		   String res;
		   if (AlarmEventType.TYPE_INFO == event.type
				   && AlarmEventCode.INFO_CONFIDENCE_VALUE == event.code) {
			   // Confidence updates give an empty string, matching onAlarm, which does not print
			   // them.
			   res = "";
		   } else if (AlarmEventType.TYPE_ERROR == event.type
				   && AlarmEventCode.ERROR_LICENSE == event.code) {
			   res = "error: license";
		   } else {
			   res = "alert: " + event.message;
		   }
		   return res;
	  }

	  private synchronized void startDetector() {
		// create detector instance and set listener
		this.mDetector = AwmSyncDetectorFactory.createAwmSyncDetector(LanreLin.getAppContext());
		mDetector.setListener(this);
        requestPrint("version=" + mDetector.getVersion());
        System.out.println("Detector Version: " + mDetector.getVersion());
        
		// A rejected licence is only logged; setup carries on and still configures and starts the
		// detector.
		if (mDetector.setLicense(sLicense) ==  AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_ERROR) {
                System.out.println("License error: please check license value");
            } else {
            	System.out.println("LanreLin sync now license accepted");
            }
		
		this.mDetectorINK = AwmSyncDetectorFactory.createAwmSyncDetector(LanreLin.getAppContext());
		mDetectorINK.setListener(this);
		if (mDetectorINK.setLicense(sLicenseINK) ==  AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_ERROR) {
            System.out.println("3G License error: please check license value");
        } else {
        	System.out.println("LanreLin sync now 3G license accepted");
        }
		
		// Configuration for the main detector
		AwmSyncDetector.DetectorParameters params = new AwmSyncDetector.DetectorParameters();
		//modify settings
		params.mNumIdentifierBits = sNumIdentifierBits;
		params.mNumTimeStampBits = sNumTimeStampBits;
		// The mode comes from the instance field, while the bit counts come from the static values
		// set by start.
		params.mMode = this.sMode;
		params.mTimeStampLoop = sTimeStampLoop;
		
		String infoStr = "Bits: " + params.mNumIdentifierBits + " TC: " + params.mNumTimeStampBits;
		System.out.println(infoStr);

		// apply new parameters to detector
		mDetector.setDetectorParameters(params);
		
		// Configuration for INK
		AwmSyncDetector.DetectorParameters params2 = new AwmSyncDetector.DetectorParameters();
		//modify settings
		params2.mNumIdentifierBits = sNumIdentifierBitsINK;
		params2.mNumTimeStampBits = sNumTimeStampBitsINK;
		params2.mMode = this.sModeINK;
		params2.mTimeStampLoop = sTimeStampLoopINK;
		// apply new parameters to detector
		mDetectorINK.setDetectorParameters(params2);
		String infoStr2 = "Bits: " + params2.mNumIdentifierBits + " TC: " + params2.mNumTimeStampBits;
		System.out.println(infoStr2);
		
		// Outside mode 2 the detectors are configured but no audio is captured.
		if(2 == this.sMode)
		{
			// The capture thread receives both detectors and the parallel flag given to start, and
			// runs at top thread priority.
			mAudioThread = new AudioCapture(mDetector,mDetectorINK, this, sParallelDetection);
			mAudioThread.setPriority(Thread.MAX_PRIORITY);
			mAudioThread.start();
		} else {
			System.out.println("NOT LIVE!");
		}
	  }
	  /**
	   * Java monitors are reentrant, so the block and the synchronized startDetector take the same
	   * lock.
	   */
	  void startAnalyze() {
        // Entered from start through getInstance, so the setup runs under the singleton's lock.
        synchronized (this) {
	        	startDetector();
        }
	  }
	  
	  private void stopAnalyze() {
        synchronized (this) {
	        	// destroyAudio clears the field and returns it, so this assignment always stores
	        	// null.
	        	mAudioThread = destroyAudio();
		        AwmSyncDetectorFactory.destroy(mDetector);
		        mDetector = null;
		        AwmSyncDetectorFactory.destroy(mDetectorINK);
		        mDetectorINK = null;
        }
	  }
	  
      private synchronized Thread destroyAudio()
      {
          if( mAudioThread != null)
          {
              // Interrupt asks the capture thread to stop, and join then waits for it to exit, so
              // the detectors are not destroyed while it may still use them.
              mAudioThread.interrupt();

              if( mAudioThread != null && mAudioThread.isAlive() )
              {
                  try {
                      // If the waiting thread is itself interrupted, join ends early and the field
                      // is still cleared.
                      mAudioThread.join();
                  }
                  catch( InterruptedException e ) {
                      // ignored
                  }
              }
              mAudioThread = null;
          }

          return mAudioThread;
      }
      
      public void requestPrint(String text) {
    	  // println only converts the text and returns it, and its result is not used here.
    	  println(text);
    	  
      }
      
      /**
       * Releases both detectors. Because sStarted stays true, start will not set up again
       * afterwards.
       */
      public synchronized void finish() {
          // Repeats stopAnalyze's steps under the instance lock: the capture thread is stopped
          // first, then each detector is destroyed and its reference cleared.
          mAudioThread = destroyAudio();
          AwmSyncDetectorFactory.destroy(mDetector);
          mDetector = null;
          AwmSyncDetectorFactory.destroy(mDetectorINK);
          mDetectorINK = null;
      }

	  public static String println(Object object)
	  {
		  String line;
		  
		  // A null object becomes the text "<null>" instead of causing an exception.
		  if( object == null )
			  line = "<null>";
		  else
			  line = object.toString();

		  return line;
	  }
	  
	  /**
	   * The native side receives the integer codes built in onAlarm, onPayload and onDebug rather
	   * than the library's enum objects.
	   */
	  native void SyncNowOnAlarm(int type, int code, String message);
	  native void SyncNowOnDebug(String text);
	  native void SyncNowOnPayload(int payloadType, int contentID, double timeStamp, float confidence, int referenceTime , int offset);

}
