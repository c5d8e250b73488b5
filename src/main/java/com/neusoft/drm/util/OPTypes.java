package com.neusoft.drm.util;

/** Type conversions (later name of udolink's OPTypes). */
public class OPTypes extends com.neusoft.udolink.common.util.OPTypes {
}
