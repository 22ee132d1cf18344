package com.netease.dega.log;

import com.netease.dega.DEGARole;

/**
 *   元宝消耗
 *   @param role 角色 
 *   @param reason 消耗原因
 *   @param costPayYb 消耗的付费元宝
 *   @param costFreeYb 消耗的非付费元宝 
 *   @param leftPayYb 剩余付费元宝
 *   @param leftFreeYb 剩余非付费元宝
 *   @hide 
 */
public class YuanBaoUseLog extends BaseLog{
    
    /**
     * Field order for this log; initKeyIndex receives it before any set call, so the keys set
     * below are expected to appear in this list.
     */
    private String[] keyIndex={"accountID","roleId","level","reason","costPayYb","costFreeYb","leftPayYb","leftFreeYb"};

    public YuanBaoUseLog(DEGARole role, String reason, double costPayYb, double costFreeYb, double leftPayYb,
            double leftFreeYb) {

        // The event name must be passed to the base constructor before the key index and values
        // are set.
        super("YuanBaoUse");

        initKeyIndex(this.keyIndex);

        set("accountID", role.getAccount().getAccountId());
        set("roleId", role.getRoleId());
        set("level", String.valueOf(role.getLevel()));
        set("reason", reason);
        set("costPayYb", costPayYb);
        set("costFreeYb", costFreeYb);
        set("leftPayYb", leftPayYb);
        set("leftFreeYb", leftFreeYb);
        
        
    }
}
