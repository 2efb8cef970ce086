// Stand-in for the host's sign-in service: the privileges of the signed-in user; none until the
// host signs one in.
package com.dravera.pas.services.core.logic;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.services.core.logic.interfaces.IAuthenticationService;

import java.util.Set;

public class AuthenticationService implements IAuthenticationService {

	private Set<Integer> _privileges = Set.of();

	public void signIn(Set<Integer> privileges) {
		_privileges = privileges;
	}

	@Override
	public boolean evaluateToolPrivilege(IPasProject project, int privilege, boolean showDialog) {
		return _privileges.contains(privilege);
	}
}
