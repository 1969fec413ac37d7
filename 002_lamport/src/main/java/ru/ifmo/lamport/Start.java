/*
 * Starts the program. It configures log4j from a resource found next to the standalone runner
 * class, then loads and compiles the main automaton description from the classpath resources
 * directory. It wraps that model in a standalone model engine, attaches a logging listener and an
 * exception handler, and starts the engine. Any checked failure while loading, compiling or
 * building is printed, and main then returns.
 */
package ru.ifmo.lamport;

import com.evelopers.common.exception.CommonException;
import com.evelopers.unimod.adapter.standalone.Run;
import com.evelopers.unimod.core.stateworks.Model;
import com.evelopers.unimod.debug.ExceptionHandlerImpl;
import com.evelopers.unimod.runtime.EventProcessorListener;
import com.evelopers.unimod.runtime.ExceptionHandler;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.interpretation.InterpretationHelper;
import com.evelopers.unimod.runtime.logger.SimpleLogger;
import com.evelopers.unimod.transform.xml.XMLToModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.xml.DOMConfigurator;

import ru.ifmo.lamport.server.AutomataManager;

public class Start {
    /** The path to the A0 automata description (relative to "resources" directory) */
    private static final String MAIN_AUTOMATA_XML = "A0.xml";

    public static void main(String[] args) {
        try {
            DOMConfigurator.configure(Run.class.getResource("log4j.xml") );

            final InterpretationHelper helper = InterpretationHelper.getInstance();
            // Resolves to "resources/A0.xml"; the leading slash added below makes the lookup start
            // at the classpath root instead of this class's package.
            String fileName = AutomataManager.RESOURCES_DIRECTORY + MAIN_AUTOMATA_XML;
            InputStream inputStream =
                    Start.class.getResourceAsStream("/" + fileName);
            Model model = XMLToModel.loadAndCompile(inputStream);
            ModelEngine engine = helper.createStandAloneModelEngine(model, true);
            EventProcessorListener logger = new SimpleLogger(LogFactory.getLog(Run.class));
            // The listener and handler are registered before engine.start(), so the events
            // processed once the engine runs reach them.
            engine.getEventProcessor().addEventProcessorListener(logger);
            ExceptionHandler eh = new ExceptionHandlerImpl();
            engine.getEventProcessor().addExceptionHandler(eh);
            engine.start();
        } catch (CommonException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
