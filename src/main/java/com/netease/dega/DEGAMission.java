package com.netease.dega;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.MissionLog;
import com.netease.dega.usual.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>Title:DEGAMission</p>
 * <p>Description: Mission state events.</p>
 */
public final class DEGAMission {

    private enum MissionState {

        /**
         * Mission state indexes:
         * unlock=1
         * accept=2
         * complete=3, failed=4
         */
        MISSION_UNLOCK(1), MISSION_ACCEPT(2), MISSION_COMPLETE(3), 
        MISSION_FAILED(4);

        private final int idx;

        MissionState(int index) {
            idx = index;
        }

        public int index() {
            return idx;
        }
    }

    /**
     * Mission unlocked
     * 
     * @param missionId Id of the mission you want to log
     */
    public static void onMissionUnlock(String missionId) {
        onMissionState(missionId, MissionState.MISSION_UNLOCK, "");
    }

    /**
     * Role accept this mission
     * 
     * @param missionId Id of the mission you want to log
     */
    public static void onAccept(String missionId) {
        onMissionState(missionId, MissionState.MISSION_ACCEPT, "");
    }

    /**
     * Mission has completed
     * 
     * @param missionId Id of the mission you want to log
     */
    public static void onComplete(String missionId) {
        onMissionState(missionId, MissionState.MISSION_COMPLETE, "");
    }

    /**
     * A mission is failed.
     * 
     * @param missionId Id of the mission you want to log
     * @param cause The reason caused failed mission
     */
    public static void onFailed(String missionId, String cause) {
        // The failure cause is wrapped as a JSON object with the single key "cause".
        Map<String, String> data = new HashMap<String, String>();
        data.put("cause", cause);
        onMissionState(missionId, MissionState.MISSION_FAILED, new JSONObject(data).toString());
    }

    /**
     * No initialisation or empty-id check is made here, unlike the event and item paths; the log
     * is built from the current role.
     */
    private static void onMissionState(String missionId, MissionState missionState, String data) {

        MissionLog missionLog = new MissionLog(DEGARole.role, missionId, missionState.index(), data);
        MainHandler.sendMessage(missionLog, SDKInfo.MessageType.MISSION.index());
    }
}
