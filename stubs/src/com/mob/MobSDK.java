// Stand-in for Mob's MobSDK: the privacy consent has no service to reach (the real SDK comes only from Mob's own repository and needs Mob's service, neither available here).
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) { }
}
