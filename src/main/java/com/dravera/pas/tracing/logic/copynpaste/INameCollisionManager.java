package com.dravera.pas.tracing.logic.copynpaste;

import com.dravera.pas.platform.model.Project;
import com.dravera.pas.tracing.model.TRRootContainer;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.Collection;
import java.util.function.Consumer;

/**
 * Interface for meta model specific copy and paste name collision manager.
 */
public interface INameCollisionManager {

	/**
	 * Initialise the name collision manager for copy paste operation, used by the meta model specif object
	 * @param target target project of the copy and paste operation
	 * @param srcRootContainer the root container of the source project from which objects are being copied and pasted into a target project
	 * @param copiedObjects copied object
	 */
	void initialise(final Project target, final TRRootContainer srcRootContainer, final Collection<TraceRule> copiedObjects);

	/**
	 * Scan copied objects to the pre-existing objects of the same meta model object type for collisions . Collision details are held
	 * until all objects of that type have been processed They are then passed to the {@link #setNameCollisionDetailHandler(Consumer) }
	 * consumer for resolution.  Note the pre-existing clashing object is the same meta model object to which it has no direct 
	 * reference to but linked by object name.
	 * @return collection of {@link NameCollisionDetail}
	 */
	Collection<NameCollisionDetail> handleNameCollisions();

	/**
	 * Register for for notification of name collision details as they are encountered.
	 * @param nameCollisionDetailConsumer - name collision detail consumer
	 */
	public void setNameCollisionDetailHandler(final Consumer<NameCollisionDetail> nameCollisionDetailConsumer);
}
