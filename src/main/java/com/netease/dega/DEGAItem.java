package com.netease.dega;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.ItemBuyLog;
import com.netease.dega.log.ItemUseLog;
import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;

/**
 * 
 * <p>Title:DEGAItem</p>
 * <p>Description: Item purchase and use events.</p>
 */
public final class DEGAItem {

    /**
     * Invoked when the role purchases goods.
     * 
     * @param itemType item type
     * @param itemName item name
     * @param itemId item id
     * @param itemNumber the quantity of item
     * @param costPayYb the quantity of pay coins spent
     * @param costFreeYb the quantity of free currency
     * @param leftPayYb the quantity of pay coins left after the purchase
     * @param leftFreeYb the quantity of free coins left after the purchase
     */
    public static void onPurchase(String itemType, String itemName, int itemId,
            int itemNumber, double costPayYb, double costFreeYb,
            double leftPayYb, double leftFreeYb) {
        
        // Purchases are dropped with an error log until the SDK has been initialised.
        if (!DataEaseGA.isSDKInitialized()) {
            Logger.e("DEGAItem.onPurchase() Exception: SDK not initialized.");
            return;
        }

        // A null item type is sent as an empty string; other arguments pass through unchanged.
        String type = itemType == null ? "" : itemType;
        
        ItemBuyLog itemBuyLog = new ItemBuyLog(DEGARole.role, type, itemName,
                itemId, itemNumber, costPayYb, costFreeYb, leftPayYb, leftFreeYb);

        MainHandler.sendMessage(itemBuyLog, SDKInfo.MessageType.ITEM_BUY.index());
    }

    /**
     * Invoked when using prop within a stage.
     * 
     * @param itemType item type
     * @param itemName item name
     * @param itemId item id
     * @param itemNumber the quantity of item
     * @param stageId stage id
     */
    public static void onUseInStage(String itemType, String itemName, int itemId,
            int itemNumber, String stageId) {
        // Stage use is recorded with scene type IN_STAGE and the stage id as the scene id.
        onUse(itemType, itemName, itemId, itemNumber, SceneType.IN_STAGE, stageId);
    }

    private enum SceneType {

        /**
         * in_stage = 1
         */
        IN_STAGE(1);

        private final int idx;

        SceneType(int index) {
            idx = index;
        }

        public int index() {
            return idx;
        }
    };

    /**
     * Common path for item use events; the scene type travels as its numeric index.
     */
    private static void onUse(String itemType, String itemName, int itemId, int itemNumber, SceneType sceneType, String sceneId) {
        
        if (!DataEaseGA.isSDKInitialized()) {
            Logger.e("DEGAItem.onUse() Exception: SDK not initialized.");
            return;
        }

        // Same null handling as purchases: a null type becomes an empty string.
        String type = itemType == null ? "" : itemType;
        
        ItemUseLog itemUseLog = new ItemUseLog(DEGARole.role, type, itemName, itemId,
                itemNumber, sceneType.index(), sceneId);

        MainHandler.sendMessage(itemUseLog, SDKInfo.MessageType.ITEM_USE.index());
    }
}
