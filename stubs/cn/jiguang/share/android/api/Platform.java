// Stand-in for JShare's Platform: a share target, named, with the WeChat scene it sends to.
package cn.jiguang.share.android.api;

public class Platform {
    /** The action code handed to PlatActionListener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    final int scene;

    protected Platform(String name, int scene) {
        this.name = name;
        this.scene = scene;
    }

    public String getName() {
        return name;
    }
}
