/*
 * Starts the game. It configures log4j from a resource found next to the standalone runner class,
 * loads and compiles the game's automaton from the classpath, wraps it in a standalone model
 * engine with a logging listener and an exception handler, and starts the engine. Any checked
 * failure while loading, compiling or building is printed, and main then returns.
 */
package ru.ifmo.knim;

import com.evelopers.common.exception.CommonException;
import com.evelopers.unimod.adapter.standalone.Run;
import com.evelopers.unimod.debug.ExceptionHandlerImpl;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.interpretation.InterpretationHelper;
import com.evelopers.unimod.runtime.logger.SimpleLogger;
import com.evelopers.unimod.transform.xml.XMLToModel;

import java.io.IOException;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.xml.DOMConfigurator;

public class Start {
    /** The game's automaton, at the classpath root */
    private static final String MODEL_XML = "/knim.xml";

    public static void main(String[] args) {
        try {
            DOMConfigurator.configure(Run.class.getResource("log4j.xml"));
            ModelEngine engine = InterpretationHelper.getInstance().createStandAloneModelEngine(
                    XMLToModel.loadAndCompile(Start.class.getResourceAsStream(MODEL_XML)), true);
            engine.getEventProcessor().addEventProcessorListener(
                    new SimpleLogger(LogFactory.getLog(Run.class)));
            engine.getEventProcessor().addExceptionHandler(new ExceptionHandlerImpl());
            engine.start();
        } catch (CommonException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
