/*
 * Gives InfoTip an in-place ordering of its InfoTipMeta list. Type TYPE_TOP comes first, then
 * TYPE_URGENCE, then every other type, compared case-insensitively.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.comp.infotip.inf.InfoTip;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InfoTipImpl extends InfoTip {

	protected InfoTipImpl(List list) {
		super(list);
	}

	protected void sortMetaList(List list) {
		// Collections.sort is stable, so tips of equal rank keep their prior order. For example,
		// types other, urgence, top, other sort to top, urgence, other, other. A null type throws
		// at equalsIgnoreCase, and any element that is not an InfoTipMeta triggers the
		// IllegalArgumentException below.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 instanceof InfoTipMeta && o2 instanceof InfoTipMeta) {
					InfoTipMeta meta1 = (InfoTipMeta) o1;
					InfoTipMeta meta2 = (InfoTipMeta) o2;
					String type1 = meta1.getType();
					String type2 = meta2.getType();
					if (type1.equalsIgnoreCase(InfoTipConfig.TYPE_TOP)) {
						return type2.equalsIgnoreCase(InfoTipConfig.TYPE_TOP) ? 0 : -1;
					}
					if (type2.equalsIgnoreCase(InfoTipConfig.TYPE_TOP)) {
						return 1;
					}

					if (type1.equalsIgnoreCase(InfoTipConfig.TYPE_URGENCE)) {
						return type2.equalsIgnoreCase(InfoTipConfig.TYPE_URGENCE) ? 0 : -1;
					}
					if (type2.equalsIgnoreCase(InfoTipConfig.TYPE_URGENCE)) {
						return 1;
					}
					return 0;
				}
				throw new IllegalArgumentException("Sort doesn`t match!" + o1.getClass() + ":" + o2.getClass());
			}

		});
	}

}
