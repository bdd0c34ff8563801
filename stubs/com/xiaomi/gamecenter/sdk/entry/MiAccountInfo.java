// Stand-in for the Xiaomi game center SDK: a signed-in account (the stand-in never signs in).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
