// Stand-in for Tencent Tinker's TinkerApplication (a hot-patch loader, not served here).
// It loads no patch: it is a plain Application with the constructors AbsApp calls.
package com.tencent.tinker.loader.app;

import android.app.Application;

public abstract class TinkerApplication extends Application {
    protected final int tinkerFlags;
    protected final String delegateClassName;
    protected final String loaderClassName;
    protected final boolean tinkerLoadVerifyFlag;

    protected TinkerApplication(int tinkerFlags) {
        this(tinkerFlags, null, null, false);
    }

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this(tinkerFlags, delegateClassName, null, false);
    }

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }
}
