// Stand-in for the host's authentication service interface.
package com.dravera.pas.services.core.logic.interfaces;

import com.dravera.pas.platform.logic.resources.IPasProject;

public interface IAuthenticationService {
	boolean evaluateToolPrivilege(IPasProject project, int privilege, boolean showDialog);
}
