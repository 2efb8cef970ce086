package com.dravera.pas.tracing.logic.copynpaste;

import com.dravera.pas.platform.logic.util.Pair;
import com.dravera.pas.tracing.model.TraceRule;

/**
 * Captures name collision resolution detail used by {@link java.util.function.Consumer} to resolve a name collision and is
 * returned by {@link INameCollisionManager#handleNameCollisions()} as a consequence of a copy and paste operation.
 *
 */
public class NameCollisionDetail {
	private TraceRule _copiedTraceRule;
	/**
	 * May be null, in which case the default handler does not offer replace.
	 */
	private TraceRule _preExistingClashingtraceRule;
	/**
	 * Starts as UNDEFINED. The setter does not block later calls, so the last value set is kept.
	 */
	private CollisionResolution _collisionResolution;
	/**
	 * Stays null unless setOldAndNewName is called.
	 */
	private Pair<String> _oldNewName;

	/**
	 * After resolving the collision the resolution can be one (once) of
	 *  UNDEFINED: the resolution is not known
	 *  DO_NOT_PASTE: the paste of the copied tracing folder should be ignored
	 *  RENAME_PASTED: rename the to be pasted Tracing folder
	 *  DELETE_PRE_EXISTING: delete the previous existing Tracing folder
	 *  ABORT abort the paste operation
	 */
	public enum CollisionResolution {
		UNDEFINED, DO_NOT_PASTE, RENAME_PASTED, DELETE_PRE_EXISTING, ABORT;
	}

	/**
	 * Constructor
	 * @param copiedTraceRule the copied Tracing folder to be pasted
	 * @param preExistingClashingTraceRule the pre-existing tracing Folder clashing with the pasted copied folder based on the name
	 */
	public NameCollisionDetail(final TraceRule copiedTraceRule, final TraceRule preExistingClashingTraceRule) {
		_copiedTraceRule = copiedTraceRule;
		_preExistingClashingtraceRule = preExistingClashingTraceRule;
		_collisionResolution = CollisionResolution.UNDEFINED;
	}

	/** Get the copied Tracing folder to be pasted into the target project
	 * @return the copied Tracing folder
	 */
	public TraceRule getCopiedTraceRule() {
		return _copiedTraceRule;
	}

	/**
	 * @return the copy collision resolution after the conflict has been handled
	 */
	public CollisionResolution getCollisionResolution() {
		return _collisionResolution;
	}
	/**
	 * @return pre-existing clashing tracing folder
	 */
	public TraceRule getPreExistingClashingTraceRule() {
		return _preExistingClashingtraceRule;
	}
	/**
	 * @return pair of old and new name for the  tracing folder if RENAME_PASTED resolution was made
	 */
	public Pair<String> getOldNewName() {
		return _oldNewName;
	}
	/**
	 * The Collision is resolved by setting the collision resolution
	 * @param collisionResolution
	 */
	public void setCollisionResolution(CollisionResolution collisionResolution) {
		_collisionResolution = collisionResolution;
	}

	/**
	 * Each call replaces the earlier pair. The pair is stored independently of the resolution
	 * value.
	 */
	public void setOldAndNewName(String oldName, String newName) {
		_oldNewName = new Pair<String>(oldName, newName);
	}

}
