package com.netease.dega;

import android.os.SystemClock;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.StageLog;
import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;
import com.netease.dega.usual.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>Title:DEGAStage</p>
 * <p>Description: Stage event.</p>
 */
public final class DEGAStage {

    /**
     * Stage State
     */
    private enum StageState {

        STAGE_UNLOCK(1), STAGE_BEGIN(2), STAGE_COMPLETE(3), STAGE_FAILED(4);

        private final int idx;

        StageState(int index) {
            idx = index;
        }

        public int index() {
            return idx;
        }
    }

    /**
     * Stage timing is global, so only one stage is timed at once; useTime is seconds, beginTime is
     * elapsedRealtime ms with 0 meaning not running.
     */
    private static long useTime = 0;
    private static long beginTime = 0;

    private static long getUseTime() {
        return useTime;
    }

    private static void resetUseTime() {
        useTime = 0;
    }

    private static void updateUseTime() {
        // Adds whole seconds since beginTime, while a stage runs; pause and resume both add pieces,
        // e.g. 30.9 s then 12.5 s adds 30 and 12.
        if (beginTime > 0) {
            useTime += (SystemClock.elapsedRealtime() - beginTime) / 1000;
        }
    }

    private static long getBeginTime() {
        return beginTime;
    }

    private static void updateBeginTime() {
        beginTime = SystemClock.elapsedRealtime();
    }

    private static void resetBeginTime() {
        beginTime = 0;
    }

    /**
     * Stage unlocked
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage. stageArgs is a json string.
     */
    public static void onStageUnlock(String stageID, String stageArgs) {
        // Unlocking does not touch the timer; it reports whatever useTime was left from the last
        // stage.
        onStageState(stageID, StageState.STAGE_UNLOCK, stageArgs, getUseTime());
    }
    
    /**
     * Stage unlocked
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage
     */
    public static void onStageUnlock(String stageID, Map<String, Object> stageArgs) {
        onStageState(stageID, StageState.STAGE_UNLOCK, stageArgs, getUseTime());
    }

    /**
     * Stage begin
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage. stageArgs is a json string.
     */
    public static void onStageBegin(String stageID, String stageArgs) {
        // Begin clears accumulated time and starts the clock, so the begin event always reports 0.
        resetUseTime();
        updateBeginTime();

        onStageState(stageID, StageState.STAGE_BEGIN, stageArgs, getUseTime());
    }
    
    /**
     * Stage begin
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage
     */
    public static void onStageBegin(String stageID, Map<String, Object> stageArgs) {
        resetUseTime();
        updateBeginTime();

        onStageState(stageID, StageState.STAGE_BEGIN, stageArgs, getUseTime());
    }

    /**
     * Stage complete
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage. stageArgs is a json string.
     */
    public static void onStageComplete(String stageID, String stageArgs) {
        // Adds the final running segment, then stops the clock so pause and resume stop counting.
        updateUseTime();
        resetBeginTime();

        onStageState(stageID, StageState.STAGE_COMPLETE, stageArgs, getUseTime());
    }
    
    /**
     * Stage complete
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage
     */
    public static void onStageComplete(String stageID, Map<String, Object> stageArgs) {
        updateUseTime();
        resetBeginTime();

        onStageState(stageID, StageState.STAGE_COMPLETE, stageArgs, getUseTime());
    }

    /**
     * Stage failed
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage. stageArgs is a json string.
     */
    public static void onStageFailed(String stageID, String stageArgs) {
        updateUseTime();
        resetBeginTime();

        onStageState(stageID, StageState.STAGE_FAILED, stageArgs, getUseTime());
    }
    
    /**
     * Stage failed
     * @param stageID Id of the stage you want to log
     * @param stageArgs Extra data of stage
     */
    public static void onStageFailed(String stageID, Map<String, Object> stageArgs) {
        updateUseTime();
        resetBeginTime();

        onStageState(stageID, StageState.STAGE_FAILED, stageArgs, getUseTime());
    }

    private static void onStageState(String stageID, StageState stageState, String stageArgs, long useTime) {        
        // Only empty or valid JSON args are sent; a null stageArgs throws here.
        if (stageArgs.equals("") || Utils.isJson(stageArgs)) {
            StageLog stageLog = new StageLog(DEGARole.role, stageID,
                    stageState.index(), stageArgs, useTime);
            MainHandler.sendMessage(stageLog, SDKInfo.MessageType.STAGE.index());
        } else {
            Logger.e("DEGAStage.onState() Exception: stageArgs should be a json string.");
        }
    }
    
    private static void onStageState(String stageID, StageState stageState, Map<String, Object> stageArgs, long useTime) {        
        StageLog stageLog = new StageLog(DEGARole.role, stageID,
                stageState.index(), new JSONObject(stageArgs).toString(), useTime);
        MainHandler.sendMessage(stageLog, SDKInfo.MessageType.STAGE.index());
    }

    public static void updateTimeOnPause() {
        // Counts time only while a stage is running; a zero beginTime means no stage has begun or
        // it has ended.
        if (getBeginTime() > 0) {
            updateUseTime();
        }
    }

    public static void updateTimeOnResume() {
        // Restarts the mark on resume so time spent paused is not counted.
        if (getBeginTime() > 0) {
            updateBeginTime();
        }
    }
}
