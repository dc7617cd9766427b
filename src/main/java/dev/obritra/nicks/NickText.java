package dev.obritra.nicks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2588;
import net.minecraft.class_5250;
import net.minecraft.class_7417;
import net.minecraft.class_8828;

/**
 * Replaces usernames inside a text component tree, including translation
 * arguments and hover text, while keeping every style otherwise as it was.
 */
public final class NickText {
	/** Per-thread flag that turns rewriting off while set; see {@link #suppressed}. */
	private static final ThreadLocal<Boolean> SUPPRESSED = ThreadLocal.withInitial(() -> false);

	private NickText() {
	}

	/** Runs {@code action} with rewriting disabled on this thread; reentrant. */
	public static void suppressed(Runnable action) {
		// Nested calls leave the flag alone so the inner finally does not re-enable rewriting for
		// the outer action.
		if (SUPPRESSED.get()) {
			action.run();
			return;
		}
		SUPPRESSED.set(true);
		try {
			action.run();
		} finally {
			SUPPRESSED.set(false);
		}
	}

	/** Returns {@code text} unchanged unless some bound username occurs inside it. */
	public static class_2561 rewrite(NickRegistry registry, class_2561 text) {
		if (text == null || !registry.isActive() || SUPPRESSED.get()) {
			return text;
		}
		return rewriteComponent(registry, text);
	}

	/**
	 * Rewrites one component node. Reuses the original when nothing beneath it
	 * changed, so untouched branches stay cheap.
	 */
	private static class_2561 rewriteComponent(NickRegistry registry, class_2561 text) {
		class_7417 content = text.method_10851();
		class_7417 rewrittenContent = rewriteContent(registry, content);

		class_2583 style = text.method_10866();
		class_2583 rewrittenStyle = rewriteStyle(registry, style);

		List<class_2561> siblings = text.method_10855();
		List<class_2561> rewrittenSiblings = null;
		for (int i = 0; i < siblings.size(); i++) {
			class_2561 sibling = siblings.get(i);
			class_2561 rewritten = rewriteComponent(registry, sibling);
			// The copy is made lazily at the first changed sibling, so an unchanged tree allocates
			// nothing.
			if (rewritten != sibling && rewrittenSiblings == null) {
				rewrittenSiblings = new ArrayList<>(siblings);
			}
			if (rewrittenSiblings != null) {
				rewrittenSiblings.set(i, rewritten);
			}
		}

		// Identity comparisons rely on the helpers returning the same instance when nothing
		// changed.
		if (rewrittenContent == content && rewrittenStyle == style && rewrittenSiblings == null) {
			return text;
		}

		class_5250 result = class_5250.method_43477(rewrittenContent).method_10862(rewrittenStyle);
		for (class_2561 sibling : rewrittenSiblings != null ? rewrittenSiblings : siblings) {
			result.method_10852(sibling);
		}
		return result;
	}

	private static class_7417 rewriteContent(NickRegistry registry, class_7417 content) {
		if (content instanceof class_8828 plain) {
			String original = plain.comp_737();
			String rewritten = registry.rewrite(original);
			// Equality, not identity, is tested because rewrite may return a different but equal
			// string.
			return rewritten.equals(original) ? content : class_8828.method_54232(rewritten);
		}
		if (content instanceof class_2588 translatable) {
			Object[] args = translatable.method_11023();
			Object[] rewrittenArgs = null;
			for (int i = 0; i < args.length; i++) {
				Object rewritten = rewriteArgument(registry, args[i]);
				if (rewritten != args[i] && rewrittenArgs == null) {
					// Cloned so the original component's argument array is never mutated.
					rewrittenArgs = args.clone();
				}
				if (rewrittenArgs != null) {
					rewrittenArgs[i] = rewritten;
				}
			}
			if (rewrittenArgs == null) {
				return content;
			}
			return new class_2588(
				translatable.method_11022(),
				translatable.method_48323(),
				rewrittenArgs
			);
		}
		// Any other kind of content is left as it is.
		return content;
	}

	private static Object rewriteArgument(NickRegistry registry, Object argument) {
		if (argument instanceof class_2561 text) {
			return rewriteComponent(registry, text);
		}
		if (argument instanceof String string) {
			String rewritten = registry.rewrite(string);
			// Returns the original argument object on no change so the identity check in
			// rewriteContent holds.
			return rewritten.equals(string) ? argument : rewritten;
		}
		return argument;
	}

	private static class_2583 rewriteStyle(NickRegistry registry, class_2583 style) {
		class_2568 hover = style.method_10969();
		if (hover == null) {
			return style;
		}
		if (hover instanceof class_2568.class_10613 showText) {
			class_2561 rewritten = rewriteComponent(registry, showText.comp_3510());
			return rewritten == showText.comp_3510() ? style : style.method_10949(new class_2568.class_10613(rewritten));
		}
		if (hover instanceof class_2568.class_10611 showEntity) {
			// An entity hover without a name has nothing to rewrite.
			if (showEntity.comp_3508().field_24353.isEmpty()) {
				return style;
			}
			class_2561 name = showEntity.comp_3508().field_24353.get();
			class_2561 rewritten = rewriteComponent(registry, name);
			if (rewritten == name) {
				return style;
			}
			// Inner content is immutable, so the whole node has to be rebuilt around it.
			class_2568.class_5248 entity = new class_2568.class_5248(
				showEntity.comp_3508().field_24351,
				showEntity.comp_3508().field_24352,
				rewritten
			);
			return style.method_10949(new class_2568.class_10611(entity));
		}
		return style;
	}
}
