/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.transform.xml;

import com.evelopers.unimod.core.stateworks.Model;
import com.evelopers.unimod.core.stateworks.Model.Guard;
import com.evelopers.unimod.transform.TransformException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a model such as
 * <pre>
 * &lt;model&gt;
 *   &lt;provider class="a.Provider"/&gt;
 *   &lt;object name="o1" class="a.Object"/&gt;
 *   &lt;state name="s1" initial="true"/&gt;  &lt;state name="s2" final="true"/&gt;
 *   &lt;transition from="s1" to="s2" event="e1" guard="o1.x1 &amp;&amp; !o1.x2" actions="o1.z1 o1.z2"/&gt;
 * &lt;/model&gt;
 * </pre>
 * A transition without event is taken when its source is entered. Guards take !, &amp;&amp; and
 * || (short-circuit), parentheses, oN.xM == integer for int guards, and else (always true).
 */
public class XMLToModel {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)");
    private static final Pattern TOKEN = Pattern.compile("\\s*(\\|\\||&&|==|[!()]|[\\w.]+)");

    public static Model loadAndCompile(InputStream in) throws IOException, TransformException {
        if (in == null)
            throw new FileNotFoundException("No model to load");
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new TransformException("Model is not well-formed XML: " + e.getMessage());
        }
        Model model = new Model();
        List<Element> transitions = new ArrayList<Element>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element e = (Element) n;
            switch (e.getTagName()) {
            case "provider":
                model.providers.add(required(e, "class"));
                break;
            case "object":
                model.objects.put(required(e, "name"), required(e, "class"));
                break;
            case "state":
                String name = required(e, "name");
                model.states.add(name);
                if (Boolean.parseBoolean(e.getAttribute("final")))
                    model.finalStates.add(name);
                if (Boolean.parseBoolean(e.getAttribute("initial"))) {
                    if (model.initialState != null)
                        throw new TransformException("Two initial states: " + name);
                    model.initialState = name;
                }
                break;
            case "transition":
                transitions.add(e);
                break;
            default:
                throw new TransformException("Unknown element <" + e.getTagName() + ">");
            }
        }
        if (model.initialState == null)
            throw new TransformException("No initial state");
        for (Element e : transitions)
            model.transitions.add(transition(model, e));
        return model;
    }

    private static Model.Transition transition(Model model, Element e) throws TransformException {
        String source = state(model, required(e, "from"));
        String target = state(model, required(e, "to"));
        String event = e.getAttribute("event");
        String guard = e.getAttribute("guard");
        List<String[]> actions = new ArrayList<String[]>();
        for (String a : e.getAttribute("actions").trim().split("[\\s,]+"))
            if (!a.isEmpty())
                actions.add(call(model, a));
        return new Model.Transition(source, target, event.isEmpty() ? null : event,
                guard.isEmpty() ? null : new GuardParser(model, guard).parse(), actions);
    }

    private static String required(Element e, String attribute) throws TransformException {
        String value = e.getAttribute(attribute);
        if (value.isEmpty())
            throw new TransformException("<" + e.getTagName() + "> needs " + attribute);
        return value;
    }

    private static String state(Model model, String name) throws TransformException {
        if (!model.states.contains(name))
            throw new TransformException("Unknown state " + name);
        return name;
    }

    private static String[] call(Model model, String text) throws TransformException {
        Matcher m = CALL.matcher(text);
        if (!m.matches() || !model.objects.containsKey(m.group(1)))
            throw new TransformException("Not a call of a declared object: " + text);
        return new String[] { m.group(1), m.group(2) };
    }

    /** Recursive descent over: or = and {|| and}; and = unary {&& unary}; unary = !unary | (or) | call [== int] | else. */
    private static class GuardParser {
        private final Model model;
        private final String text;
        private final List<String> tokens = new ArrayList<String>();
        private int pos;

        GuardParser(Model model, String text) throws TransformException {
            this.model = model;
            this.text = text;
            Matcher m = TOKEN.matcher(text);
            int end = 0;
            while (m.find() && m.start() == end) {
                tokens.add(m.group(1));
                end = m.end();
            }
            if (!text.substring(end).trim().isEmpty())
                throw new TransformException("Bad guard: " + text);
        }

        Guard parse() throws TransformException {
            Guard g = or();
            if (pos < tokens.size())
                throw new TransformException("Bad guard: " + text);
            return g;
        }

        private boolean eat(String token) {
            if (pos < tokens.size() && tokens.get(pos).equals(token)) {
                pos++;
                return true;
            }
            return false;
        }

        private String next() throws TransformException {
            if (pos == tokens.size())
                throw new TransformException("Bad guard: " + text);
            return tokens.get(pos++);
        }

        private Guard or() throws TransformException {
            Guard g = and();
            while (eat("||")) {
                Guard a = g, b = and();
                g = c -> a.test(c) || b.test(c);
            }
            return g;
        }

        private Guard and() throws TransformException {
            Guard g = unary();
            while (eat("&&")) {
                Guard a = g, b = unary();
                g = c -> a.test(c) && b.test(c);
            }
            return g;
        }

        private Guard unary() throws TransformException {
            if (eat("!")) {
                Guard a = unary();
                return c -> !a.test(c);
            }
            if (eat("(")) {
                Guard a = or();
                if (!eat(")"))
                    throw new TransformException("Bad guard: " + text);
                return a;
            }
            String token = next();
            if (token.equals("else"))
                return c -> true;
            String[] call = call(model, token);
            if (eat("==")) {
                int value;
                try {
                    value = Integer.parseInt(next());
                } catch (NumberFormatException e) {
                    throw new TransformException("Bad guard: " + text);
                }
                return c -> ((Integer) c.invoke(call[0], call[1])).intValue() == value;
            }
            return c -> ((Boolean) c.invoke(call[0], call[1])).booleanValue();
        }
    }
}
