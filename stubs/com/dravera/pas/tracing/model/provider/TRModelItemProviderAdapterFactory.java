// Stand-in for the tracing model's item providers: a trace rule's label and its icon, a blank
// placeholder.
package com.dravera.pas.tracing.model.provider;

import com.dravera.pas.tracing.model.TraceRule;

import org.eclipse.emf.edit.provider.IItemLabelProvider;

public class TRModelItemProviderAdapterFactory {

	public IItemLabelProvider createAdapter(Object target) {
		return new IItemLabelProvider() {
			@Override
			public String getText(Object object) {
				return ((TraceRule) object).getName();
			}

			@Override
			public Object getImage(Object object) {
				return TRModelItemProviderAdapterFactory.class.getResource("icons/TraceRule.png");
			}
		};
	}
}
