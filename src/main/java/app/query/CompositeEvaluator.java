/*
 * Combines child evaluators into one match test. The any form succeeds when one child matches a
 * node, and the all form succeeds only when every child does. Both walk the shared list up to the
 * stored count and stop at the first result that decides the answer.
 */
package app.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.StringUtil;

import app.dom.HtmlDocument;

// Base for evaluators that combine other evaluators
public abstract class CompositeEvaluator extends Evaluator {

    /**
     * Number of list entries the match loops visit. The loops read this value, not the list size,
     * so entries added without updating it are skipped.
     */
    public int count = 0;
    public final ArrayList<Evaluator> evaluators = new ArrayList<>();

    // True if any evaluator matches
    public static final class AnyEvaluator extends CompositeEvaluator {
        public AnyEvaluator() {
        }

        public AnyEvaluator(int unused) {
        }

        @Override
        public boolean matches(HtmlDocument root, HtmlDocument node) {
            for (int index = 0; index < count; index++) {
                Evaluator evaluator = evaluators.get(index);

                if (evaluator.matches(root, node))
                    return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, ", ");
        }
    }

    // True if all evaluators match
    public static final class AllEvaluator extends CompositeEvaluator {
        public AllEvaluator(List<Evaluator> evaluators) {
            this.evaluators.addAll(evaluators);
            this.count = this.evaluators.size();
        }

        @Override
        public boolean matches(HtmlDocument root, HtmlDocument node) {
            for (int index = 0; index < count; index++) {
                Evaluator evaluator = evaluators.get(index);

                // Stops at the first failure, so with children A and B where A fails, B is never
                // asked.
                if (!evaluator.matches(root, node))
                    return false;
            }
            return true;
        }

        public AllEvaluator(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, " ");
        }
    }
}
