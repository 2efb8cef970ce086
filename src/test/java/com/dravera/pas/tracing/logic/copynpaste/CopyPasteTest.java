/*
 * Drives the paste-collision flow end to end with real SWT dialogs. Projects Src and Dst both get
 * rules R1, R2 and R3 with project-specific authors, so every pasted name clashes. Each test first
 * queues one or more answers on the display, then calls paste, which runs
 * TraceRuleNameCollisionManager with a DefaultNameCollisionDetailHandler that asks the user about
 * clashes in dialogs. A queued answer finds the visible dialog, fills its fields and fires a
 * button's Selection event. The returned details then show the chosen resolution and names.
 */
package com.dravera.pas.tracing.logic.copynpaste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.host.HostStart;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TRController;
import com.dravera.pas.tracing.control.TraceRuleDAO;
import com.dravera.pas.tracing.logic.copynpaste.NameCollisionDetail.CollisionResolution;
import com.dravera.pas.tracing.model.TRModelPlugin;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CopyPasteTest {

	/**
	 * Answers are queued on this display with asyncExec, so they only run when an event loop on
	 * its thread dispatches them, for example while a dialog is open.
	 */
	private static final Display DISPLAY = Display.getDefault();
	private static IPasProject _src;
	private static IPasProject _target;
	/**
	 * Instance field, so it starts at 0 for each test; it counts the dialogs answered.
	 */
	private int _dialogs;

	@BeforeAll
	static void openProjects() throws Exception {
		HostStart.start();
		_src = HostStart.openProject("Src");
		_target = HostStart.openProject("Dst");
		for (IPasProject project : List.of(_src, _target)) {
			for (String name : List.of("R1", "R2", "R3")) {
				TraceRule rule = new TraceRule(project.getModel(), name, "Dev", false, "MainTask");
				rule.setAuthor("author of " + project.getName());
				new TraceRuleDAO(project).getTRRootContainer().getTraceRules().add(rule);
			}
		}
	}

	/**
	 * Collects all controls below parent depth-first, each child directly before its own
	 * descendants, so list order follows the widget tree.
	 */
	private static List<Control> controls(Composite parent) {
		List<Control> all = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			all.add(child);
			if (child instanceof Composite) {
				all.addAll(controls((Composite) child));
			}
		}
		return all;
	}

	/**
	 * Matches on the start of the label and returns null when there is no such button, which lets
	 * a test check that Replace is absent.
	 */
	private static Button button(Shell dialog, String text) {
		return controls(dialog).stream().filter(c -> c instanceof Button && ((Button) c).getText().startsWith(text))
				.map(Button.class::cast).findFirst().orElse(null);
	}

	/** Answers the next dialog from the display thread, once it is open. */
	private void answer(Consumer<Shell> user) {
		// The search is queued, not run now, so that it happens once paste has opened a dialog and
		// that dialog's loop is processing events.
		DISPLAY.asyncExec(() -> {
			Shell dialog = Arrays.stream(DISPLAY.getShells()).filter(s -> !s.isDisposed() && s.isVisible()).findFirst().orElse(null);
			// No visible shell yet: queue the same answer again and retry on a later pass of the
			// event loop.
			if (dialog == null) {
				answer(user);
				return;
			}
			// Counted before answering, so a test can check how many dialogs were shown.
			_dialogs++;
			user.accept(dialog);
		});
	}

	/**
	 * Queues an answer that can type a new name into the first text field and tick Apply to all
	 * before firing the chosen button; notifyListeners stands in for a click.
	 */
	private void press(String buttonText, String newName, boolean all) {
		answer(dialog -> {
			if (newName != null) {
				controls(dialog).stream().filter(Text.class::isInstance).map(Text.class::cast).findFirst().get().setText(newName);
			}
			if (all) {
				button(dialog, "Apply to all").setSelection(true);
			}
			button(dialog, buttonText).notifyListeners(SWT.Selection, null);
		});
	}

	/**
	 * Pastes the named Src rules into the given project. The validator accepts a name only when
	 * the target has no rule with it, and the details come back in the order of the names.
	 */
	private List<NameCollisionDetail> paste(IPasProject into, String... names) {
		TRController srcController = TRModelPlugin.getDefault().getTRController(_src);
		List<TraceRule> copied = Arrays.stream(names).map(n -> srcController.getTraceRuleByName(n).get()).collect(Collectors.toList());
		TRController targetController = TRModelPlugin.getDefault().getTRController(into);
		BiFunction<String, String, Boolean> freeInTarget = (name, type) -> targetController.getTraceRuleByName(name).isEmpty();
		INameCollisionManager manager = new TraceRuleNameCollisionManager();
		manager.initialise(into.getModel(), new TraceRuleDAO(_src).getTRRootContainer(), copied);
		// The handler is told how many rules are being pasted, both project models and the list of
		// name validators.
		manager.setNameCollisionDetailHandler(new DefaultNameCollisionDetailHandler(copied.size(), _src.getModel(), into.getModel(), List.of(freeInTarget)));
		return new ArrayList<>(manager.handleNameCollisions());
	}

	@Test
	void replaceDeletesThePreExistingRule() {
		List<String> details = new ArrayList<>();
		// Reads every label, requires each shown image to be undisposed and at least one image to
		// exist, then chooses Replace.
		answer(dialog -> {
			controls(dialog).stream().filter(Label.class::isInstance).map(Label.class::cast).forEach(l -> {
				details.add(l.getText());
				assertTrue(l.getImage() == null || !l.getImage().isDisposed());
			});
			assertNotNull(controls(dialog).stream().filter(Label.class::isInstance).map(c -> ((Label) c).getImage()).filter(i -> i != null).findFirst().orElse(null));
			button(dialog, "Replace").notifyListeners(SWT.Selection, null);
		});
		// Only R1 is pasted, so there is exactly one clash, and its pre-existing rule is the one
		// in Dst.
		List<NameCollisionDetail> clashes = paste(_target, "R1");
		assertEquals(1, clashes.size());
		assertEquals(CollisionResolution.DELETE_PRE_EXISTING, clashes.get(0).getCollisionResolution());
		assertEquals(_target.getModel(), clashes.get(0).getPreExistingClashingTraceRule().getProject());
		// The dialog's labels must show both project names and both authors.
		String shown = String.join("\n", details);
		assertTrue(shown.contains("Project: Src") && shown.contains("Project: Dst"), shown);
		assertTrue(shown.contains("Author: author of Src") && shown.contains("Author: author of Dst"), shown);
	}

	@Test
	void copyRenamesThePastedRule() {
		// Choosing Copy with a typed name records a rename from R1 to R1copy.
		press("Copy", "R1copy", false);
		NameCollisionDetail clash = paste(_target, "R1").get(0);
		assertEquals(CollisionResolution.RENAME_PASTED, clash.getCollisionResolution());
		assertEquals("R1", clash.getOldNewName().getFirst());
		assertEquals("R1copy", clash.getOldNewName().getSecond());
	}

	@Test
	void dontCopyAndCancelSkipThePaste() {
		// Answers run in queue order: the first clash (R1) gets Don't copy and the second (R2)
		// gets Cancel. Both end as DO_NOT_PASTE, and the cancelled one has no old/new name pair.
		press("Don't copy", null, false);
		press("Cancel", null, false);
		List<NameCollisionDetail> clashes = paste(_target, "R1", "R2");
		assertEquals(CollisionResolution.DO_NOT_PASTE, clashes.get(0).getCollisionResolution());
		assertEquals(CollisionResolution.DO_NOT_PASTE, clashes.get(1).getCollisionResolution());
		assertNull(clashes.get(1).getOldNewName());
	}

	@Test
	void copyForAllRenamesLaterClashesWithoutDialog() {
		List<String> defaultName = new ArrayList<>();
		// Records the suggested name and ticks Apply to all before pressing Copy, so this one
		// answer must cover all three clashes.
		answer(dialog -> {
			defaultName.add(controls(dialog).stream().filter(Text.class::isInstance).map(c -> ((Text) c).getText()).findFirst().get());
			button(dialog, "Apply to all").setSelection(true);
			button(dialog, "Copy").notifyListeners(SWT.Selection, null);
		});
		List<NameCollisionDetail> clashes = paste(_target, "R1", "R2", "R3");
		// Only one dialog appears for three clashes. The later clashes reuse the choice, and each
		// gets its own suggested name: R1_1, R2_1 and R3_1.
		assertEquals(1, _dialogs);
		assertEquals(List.of("R1_1"), defaultName);
		assertEquals(List.of("R1_1", "R2_1", "R3_1"), clashes.stream().map(c -> c.getOldNewName().getSecond()).collect(Collectors.toList()));
		assertTrue(clashes.stream().allMatch(c -> c.getCollisionResolution() == CollisionResolution.RENAME_PASTED));
	}

	@Test
	void invalidNamesAreRefusedAndReplaceNeedsAnotherProject() {
		List<String> errors = new ArrayList<>();
		answer(dialog -> {
			assertNull(button(dialog, "Replace"));
			Text name = controls(dialog).stream().filter(Text.class::isInstance).map(Text.class::cast).findFirst().get();
			Button copy = button(dialog, "Copy");
			// The error label is taken to be the control that follows the text field in
			// depth-first order.
			Label error = (Label) controls(dialog).get(controls(dialog).indexOf(name) + 1);
			for (String refused : List.of("", "1bad", "R2")) {
				name.setText(refused);
				assertFalse(copy.isEnabled());
				errors.add(error.getText());
			}
			name.setText("Fresh");
			assertTrue(copy.isEnabled());
			copy.notifyListeners(SWT.Selection, null);
		});
		NameCollisionDetail clash = paste(_src, "R1").get(0);
		assertEquals("Fresh", clash.getOldNewName().getSecond());
		assertEquals(List.of("The name must not be empty", "'1bad' is not a valid trace rule name", "A trace rule named 'R2' already exists"), errors);
	}
}
