// Stand-in for the host's extension interface: a plug-in's part of a project's model.
package com.dravera.pas.platform.logic.projectProvider;

public interface IProjectProviderModel {

	String getTopOfMetaModelType();

	void initModel(Object parent);
}
