/*
 * Runs a step-by-step face liveness check on top of AliveDetect and reports progress to a
 * listener. AEYE_Alive_InitVIS copies three model files out of the resources and loads them. A
 * setAliveParamVIS overload then resets per-session state and asks the listener for the first
 * pose. AEYE_Alive_DetectVIS is fed one frame at a time until the detector reports success or
 * failure, and AEYE_Alive_DestoryVIS unloads the models. All state lives in the fields of the one
 * instance from getInstance, so sessions on it cannot overlap.
 */
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.syrirex.android.config.ConfigData;
import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.android.face.AliveDetect;

public class AEFaceAlive {
	private static final int FALSE = 0;
	private static final int TRUE = 1;
	
	public static final int RETURN_NEXT        	     =  10;
	public static final int POSE_FACE_LEFT      	 =  1;
	public static final int POSE_FACE_RIGHT          =  2;
	public static final int POSE_FACE_UP             =  3;
	public static final int POSE_FACE_DOWN           =  4;
	public static final int POSE_MOUTH_OPEN          =  5;
	public static final int POSE_EYE_BLINK           =  6;
	public static final int POSE_FACE_SHAKE          =  POSE_FACE_RIGHT;	
	
	public static final int ERROR_PARAM             = -31;
	public static final int ERROR_END               = -32;
	/**
	 * 阈值个数。
	 */	
	public static final int THRESHOLD_NUM              =  8;
	public static final int THRESHOLD_DOWNPRE          =  0;
	public static final int THRESHOLD_DOWNMAXMIN       =  1;
	public static final int THRESHOLD_UP               =  2;
	public static final int THRESHOLD_LEFTRIGHT        =  3;
	public static final int THRESHOLD_MOUTHCLOSE       =  4;
	public static final int THRESHOLD_MOUTHOPEN        =  5;
	public static final int THRESHOLD_EYECLOSE         =  6;
	public static final int THRESHOLD_EYEOPEN          =  7;
		
	private AEFaceAliveListener mListener = null;
	private AEFaceAliveOnlineListener mOnlineListener = null;
	private int  mOnlineTotal = 0;
	private int  mOnlineOut = 0;
	private int  mCurPose = -1;
	private int  mLevel = 2;//1,2,3
	private AEFaceInfo mInfo;
	private static AEFaceAlive mInstance = null;
	public static AEFaceAlive getInstance()
	{
		if ( mInstance == null )
		{
			mInstance = new AEFaceAlive();
		}
		return mInstance;
	}
	
	public long AEYE_Alive_InitVIS( Context content, Bundle bt )
	{
		String paths =  ConfigData.copyRawFileToDest(content, "facepose_model", "dat");
		String pathb =  ConfigData.copyRawFileToDest(content, "blinkmouth_model", "dat");
		String pathm =  ConfigData.copyRawFileToDest(content, "markmodelp21v7s5", "dat");
		long ret = AliveDetect.getInstance().InitAliveModel( paths, pathb, pathm );
		Log.d("AEYE", "AEFaceAlive AEYE_Alive_InitVIS "+ret );
		
		mCurPose = 0;
		isFirst = true;
		if(bt!=null){
			if (bt.containsKey("threshold")){
				double[] temp = bt.getDoubleArray("threshold");
				if(temp.length==AEFaceAlive.THRESHOLD_NUM){
					poseThreshold = temp;
				}
			}
		}
		return ret;
	}
	
	public String AEYE_Alive_GetVersionVIS( )
	{
		return AliveDetect.getInstance().getVersion();
	}
	/**
	 * One-element arrays are passed to DetectAliveStatus as slots it can read and overwrite; the
	 * values read back after the call drive the listener callbacks.
	 */
	private int[] pQulityMSG = { 1 };
	private int[] pAliveStatus = { 1 };
	private int[] pIsFirst = { 1 };
	private int[] pDetectTimes = { 1 };
	private int[] pMSGInfo = { 1 };
	/**
	 * DetectVIS writes left, right, top and bottom into the first four slots; the other slots are
	 * not set here.
	 */
	private int[] pFaceInfo = new int[40];
	private double [] poseValue = { 1.0 };
	private double[] poseThreshold = null;
	private int getFaceDet;
	public void AEYE_Alive_setAliveParamVIS( int times )
	{
		// Resetting mEnd and isFirst lets a finished session restart, and clearing poseThreshold
		// makes the next frame take the row for mLevel.
		pIsFirst[0] = 1;
		isFirst = true;
		mEnd = false;
		poseThreshold = null;
		
		if ( mListener != null )
		{
			// The listener is asked for the first pose with pose 0 and value 0; its answer becomes
			// the pose the detector is told to check.
			mCurPose = mListener.onAlivePose( 0, 0.0 ,null);
			pQulityMSG[0] = mCurPose;
		}
		pDetectTimes[0] = times;
	}
	public void AEYE_Alive_setAliveParamVIS( int times, int level )
	{
		pIsFirst[0] = 1;
		isFirst = true;
		mEnd = false;
		poseThreshold = null;
		
		if ( mListener != null )
		{
			mCurPose = mListener.onAlivePose( 0, 0.0 ,null );
			pQulityMSG[0] = mCurPose;
		}
		pDetectTimes[0] = times;
		// Levels outside 1 to 3 are ignored and the previous level stays. For example, level 3
		// selects poseThresholdLevel[2] on the next frame.
		if(level>=1 && level<=poseThresholdLevel.length){  //level 1..3
			pMSGInfo[0] = level;
			mLevel = level;
		}
	}
	public void AEYE_Alive_setAliveParamVIS( int times, Bundle bt )
	{
		pIsFirst[0] = 1;
		isFirst = true;
		mEnd = false;
		poseThreshold = null;
		
		if ( mListener != null )
		{
			mCurPose = mListener.onAlivePose( 0,0.0 ,null );
			pQulityMSG[0] = mCurPose;
		}
		pDetectTimes[0] = times;
		if(bt!=null){
			if (bt.containsKey("threshold")){
				double[] temp = bt.getDoubleArray("threshold");
				// Shorter or longer arrays are ignored.
				if(temp.length==AEFaceAlive.THRESHOLD_NUM){
					// An array set here is used in detection, because the first frame fills
					// poseThreshold only when it is still null.
					poseThreshold = temp;
				}
			}
		}
		
	}
	
	public void AEYE_Alive_setAliveListenerVIS( AEFaceAliveListener listener )
	{
		mListener = listener;
	}
	private boolean isFirst  = true;
	/**
	 * Each row has THRESHOLD_NUM values, the same length a caller-supplied array must have. The
	 * row index is level minus 1, so the default level 2 uses the middle row.
	 */
	private final double[][] poseThresholdLevel={ //level 1 2 3
			{-174d/1000,-1919d/10000,1545d/10000,2000d/10000,1200d/1000,-250d/1000,-2800d/1000,550d/1000},
			{-1919d/10000,-230d/1000,1745d/10000,2500d/10000,1300d/1000,-550d/1000,-3000d/1000,750d/1000},
			{-230d/1000,-260d/1000,1919d/10000,3000d/10000,1400d/1000,-750d/1000,-3200d/1000,950d/1000}
	};
	private boolean mEnd = false;
	public long AEYE_Alive_DetectVIS( int[] data, int w, int h,Rect rect, Object img )
	{
		// After success or failure, every call returns ERROR_END until a setAliveParamVIS overload
		// clears mEnd; AEYE_Alive_InitVIS does not clear it.
		if ( mEnd )
		{
			return ERROR_END;
		}
		// Without a box, the previous coordinates stay in pFaceInfo and only the flag tells the
		// detector that no face was found.
		if ( rect != null )
		{	
			pFaceInfo[0] = rect.left;
			pFaceInfo[1] = rect.right;
			pFaceInfo[2] = rect.top;
			pFaceInfo[3] = rect.bottom;
			getFaceDet = TRUE;
		}
		else
		{	
			getFaceDet = FALSE;
		}
		
		pMSGInfo[0] = mLevel;
		pAliveStatus[0] = -1;
		// The first frame after a reset only settles the thresholds and returns RETURN_NEXT
		// without running detection; detection starts with the second frame.
		if(isFirst){//check poseThreshold
			isFirst = false;
			if(poseThreshold == null)
				poseThreshold = poseThresholdLevel[pMSGInfo[0]-1];
		}else{
			long ret = AliveDetect.getInstance().DetectAliveStatus( pIsFirst, getFaceDet, pQulityMSG, pAliveStatus, poseValue, data, w, h, pFaceInfo, pDetectTimes, pMSGInfo, poseThreshold );
			//pAliveStatus: 0 成功, 1 失败, -1/-2 检测中
			//pIsFirst: 1 开始新的姿态, 0 当前姿态进行中
			Log.d("AEYE","pAliveStatus "+pAliveStatus[0]);
			if ( pAliveStatus[0] == -1 || pAliveStatus[0] == -2 )
			{
				if ( pIsFirst[0] != 1 )
				{
					if ( mListener != null )
					{
						// For mouth and blink poses, the listener receives the value in pMSGInfo
						// instead of poseValue.
						if ( mCurPose == POSE_MOUTH_OPEN || mCurPose == POSE_EYE_BLINK )
						{
							mListener.onAliveFrame( mCurPose, pMSGInfo[0], img );
						}
						else
						{
							mListener.onAliveFrame( mCurPose, poseValue[0], img );
						}
					}
					return ret;
				}
				else
				{
					if ( mListener == null )
					{
						return ret;
					}
					if ( mCurPose == POSE_MOUTH_OPEN || mCurPose == POSE_EYE_BLINK )
					{
						
						mCurPose = mListener.onAlivePose( mCurPose, pMSGInfo[0] , img );
					}
					else
					{
						mCurPose = mListener.onAlivePose( mCurPose, poseValue[0], img );
					}
					// Writing the listener's answer into pQulityMSG makes the next
					// DetectAliveStatus call check the new pose. This path falls through to
					// RETURN_NEXT instead of returning the detector's result.
					pQulityMSG[0] = mCurPose;
				}
			}
			else if ( pAliveStatus[0] == 0 )  //successful
			{
				if ( mListener != null )
				{
					mListener.onAliveFrame( mCurPose, poseValue[0], img );
					mListener.onAliveFinish( 0 , img);
				}
				mEnd = true;
				return ret;
			}
			else if ( pAliveStatus[0] == 1 )   //failed
			{	
				if ( mListener != null )
				{
					mListener.onAliveFinish( 1 ,img);
				}
				mEnd = true;
				return ret;
			}
			else
			{
				return ret;
			}
		}
		return RETURN_NEXT;
	}

	public int AEYE_Alive_DestoryVIS( )
	{
		AliveDetect.getInstance().UnInitAliveModel();
		return 0;
	}
}
