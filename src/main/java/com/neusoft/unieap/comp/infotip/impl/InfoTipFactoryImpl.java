/*
 * Supplies InfoTipFactory's concrete products: create wraps a list of metas in an InfoTipImpl, and
 * createRender builds an InfoTipRenderImpl for a given tip.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.unieap.comp.infotip.inf.InfoTip;
import com.neusoft.unieap.comp.infotip.inf.InfoTipFactory;
import com.neusoft.unieap.comp.infotip.inf.InfoTipRender;

import java.util.List;

public class InfoTipFactoryImpl extends InfoTipFactory {

	protected InfoTip create(List metas) {
		return new InfoTipImpl(metas);
	}

	protected InfoTipRender createRender(InfoTip it) {
		return new InfoTipRenderImpl(it);
	}


}
