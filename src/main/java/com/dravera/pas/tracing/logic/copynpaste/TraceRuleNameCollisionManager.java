/*
 * Detects name clashes when trace rules are pasted into a project. initialise stores the target
 * project and the copied rules, and an optional handler may be set. handleNameCollisions looks up
 * each copied rule's name in the target project's trace-rule controller and records one detail for
 * each clash. The whole list is built before the handler runs over it in order. The same list is
 * then returned, so callers see whatever the handler recorded on each detail.
 */
package com.dravera.pas.tracing.logic.copynpaste;

import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.tracing.control.TRController;
import com.dravera.pas.tracing.model.TRModelPlugin;
import com.dravera.pas.tracing.model.TRRootContainer;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * Name collision manager for pasted trace rules: a copied rule clashes with the target project's
 * rule of the same name.
 */
public class TraceRuleNameCollisionManager implements INameCollisionManager {
	/**
	 * Set by initialise, which must run before handleNameCollisions; until then the loop over the
	 * copied rules would hit null.
	 */
	private Project _target;
	private Collection<TraceRule> _copiedObjects;
	/**
	 * May stay null, in which case clashes are only reported, never resolved.
	 */
	private Consumer<NameCollisionDetail> _nameCollisionDetailHandler;

	@Override
	public void initialise(final Project target, final TRRootContainer srcRootContainer, final Collection<TraceRule> copiedObjects) {
		_target = target;
		_copiedObjects = copiedObjects;
	}

	@Override
	public Collection<NameCollisionDetail> handleNameCollisions() {
		// The controller is looked up again on every call, so a rule added to the target since the
		// last call is found.
		TRController targetController = TRModelPlugin.getDefault().getTRController(PlatformLogicPlugin.getProjectManager().getPasProject(_target));
		List<NameCollisionDetail> collisionDetails = new ArrayList<>();
		// Copied rules that find no rule of the same name in the target add nothing, so an empty
		// result means no clash.
		for (TraceRule copiedTraceRule : _copiedObjects) {
			targetController.getTraceRuleByName(copiedTraceRule.getName())
					.ifPresent(clashingTraceRule -> collisionDetails.add(new NameCollisionDetail(copiedTraceRule, clashingTraceRule)));
		}
		// All rules are scanned before the handler resolves any clash.
		if (_nameCollisionDetailHandler != null) {
			collisionDetails.forEach(_nameCollisionDetailHandler);
		}
		return collisionDetails;
	}

	@Override
	public void setNameCollisionDetailHandler(final Consumer<NameCollisionDetail> nameCollisionDetailConsumer) {
		_nameCollisionDetailHandler = nameCollisionDetailConsumer;
	}
}
