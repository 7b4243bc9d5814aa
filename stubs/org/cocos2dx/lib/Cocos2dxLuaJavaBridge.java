// Stand-in for the cocos2d-x Lua bridge (the engine is a host program, not rebuilt here): there is
// no Lua, so each call is logged under its own tag to show what Lua was handed.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String CALL_TAG = "LuaCall";
    public static final String RELEASE_TAG = "LuaRelease";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(CALL_TAG, luaFunctionId + ":" + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(RELEASE_TAG, String.valueOf(luaFunctionId));
        return 0;
    }
}
