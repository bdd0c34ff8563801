// Stand-in for the Xiaomi ad mediation SDK: a failed ad load (the stand-in loaders never fail).
package com.xiaomi.ad.mediation;

public class MMAdError {
}
