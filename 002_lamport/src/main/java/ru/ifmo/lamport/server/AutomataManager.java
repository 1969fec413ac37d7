/*
 * Builds and drives one UniMod model engine per process. initProcessAutomata reads
 * automataModelList to pick each process's automaton description and compiles it. It also creates
 * a Process and a ProcessPane, wired into a built-in engine as objects o1 and o2. doInit sends e1
 * to every engine, and doNextStep sends the tick event to a process chosen by the dialog's random
 * generator. The process count and the model list are static and must be the same size when
 * initProcessAutomata runs.
 */
package ru.ifmo.lamport.server;

import com.evelopers.common.exception.CommonException;
import com.evelopers.unimod.adapter.standalone.Run;
import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.core.stateworks.Model;
import com.evelopers.unimod.debug.ExceptionHandlerImpl;
import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.ControlledObjectsMap;
import com.evelopers.unimod.runtime.EventProcessorListener;
import com.evelopers.unimod.runtime.EventProvider;
import com.evelopers.unimod.runtime.ExceptionHandler;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;
import com.evelopers.unimod.runtime.interpretation.InterpretationHelper;
import com.evelopers.unimod.runtime.logger.SimpleLogger;
import com.evelopers.unimod.transform.TransformException;
import com.evelopers.unimod.transform.xml.XMLToModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.logging.LogFactory;

import ru.ifmo.lamport.Start;
import ru.ifmo.lamport.algorithm.co.Process;
import ru.ifmo.lamport.algorithm.co.ServerData;
import ru.ifmo.lamport.server.ep.MainDialog;
import ru.ifmo.lamport.server.ep.ProcessPane;

/**
 * AutomataManager is a class that manages all the automata and provides them with
 * events
 */
public class AutomataManager implements EventProvider {
    /** Resources directory (relative to classpath) */
    public static final String RESOURCES_DIRECTORY = "resources/";
    /** Default number of processes, that will try to enter the critical section */
    public static final int DEFAULT_PROCESS_COUNT = 3;

    /** Names of the process automata descriptions */
    private static final String[] AUTOMATA_FILES = new String[] {
            "A1.xml",
            "A2.xml",
            "A3.xml" };

    /** Model engines of all of the processes */
    public static ModelEngine[] engines;
    /** Number of added processes */
    private static int processCount = DEFAULT_PROCESS_COUNT;

    public static int getProcessCount() {
        return processCount;
    }

    /**
     * Changes only the count, not automataModelList, so the size assertion in initProcessAutomata
     * can fail afterwards.
     */
    public static void setProcessCount(int count) {
        processCount = count;
    }

    /** List of types of added automatas */
    public static ArrayList<Integer> automataModelList = new ArrayList<Integer>();

    /**
     * Filled index by index in initProcessAutomata, so entry i is the Process behind engines[i].
     */
    static Process[] processes;

    /**
     * Each construction appends 0, 1 and 2 to the static list, so it matches the initial
     * processCount of 3 only after exactly one construction.
     */
    public AutomataManager() {
        for (int i = 0; i < AutomataManager.DEFAULT_PROCESS_COUNT; i++)
            automataModelList.add(i);
    }

    /**
     * The "automata number" reported here is the process's current ticket from ServerData.
     */
    public static int getAutomataNumber(int procNumber) {
        return ServerData.getNumber(procNumber);
    }

    public void initProcessAutomata() {
        final InterpretationHelper helper = InterpretationHelper.getInstance();
        // Replaces any earlier engine array with one sized to the current count.
        engines = new ModelEngine[processCount];

        // Checked only when the JVM runs with assertions enabled.
        assert(processCount == automataModelList.size());
        processes = new Process[processCount];

        // for each engine
        for (int i = 0; i < processCount; i++) {
            // load and compile xml schema from xml
            Model model;
            try {
                // The list entry selects A1, A2 or A3; an entry outside 0 to 2 throws
                // ArrayIndexOutOfBoundsException.
                String fileName = RESOURCES_DIRECTORY + AUTOMATA_FILES[automataModelList.get(i)];
                InputStream inputStream =
                        Start.class.getResourceAsStream("/" + fileName);
                model = XMLToModel.loadAndCompile(inputStream);
            } catch (IOException e) {
                System.out.println("[ERROR]   Can't load xml: " +
                                   RESOURCES_DIRECTORY +
                                   AUTOMATA_FILES[automataModelList.get(i)]);
                // Turns the failure into an unchecked exception without a cause, which aborts the
                // whole initialization.
                throw new RuntimeException();
            } catch (TransformException e) {
                System.err.println(e.getMessage());
                throw new RuntimeException();
            }

            // create engine
            ModelEngine processEngine;
            try {
                // The same index i is used for the Process, its pane and its engine, so
                // sendEventToProcess(i) drives ServerData entry i.
                Process p = new Process(i);
                processes[i] = p;
                ProcessPane pane = new ProcessPane(i);
                MainDialog.addProcessPane(pane);
                processEngine = helper.createBuildInModelEngine(model,
                        new ProcessCOMap(p, pane), true);
                // Set only after the engine exists, because Process takes its event manager from
                // the engine.
                p.setModelEngine(processEngine);
            } catch (CommonException e) {
                System.err.println(e.getMessage());
                throw new RuntimeException();
            }
            EventProcessorListener logger = new SimpleLogger(LogFactory.getLog(Run.class));
            processEngine.getEventProcessor().addEventProcessorListener(logger);
            ExceptionHandler eh = new ExceptionHandlerImpl();
            processEngine.getEventProcessor().addExceptionHandler(eh);
            engines[i] = processEngine;
        }

    }

    public void init(ModelEngine engine) throws CommonException {
    }

    /** Sends event to the process pNum */
    public void sendEventToProcess(int pNum, String event) {
        // Locking on the class serializes event delivery with addAutomata and removeAutomata.
        synchronized (AutomataManager.class) {
            System.out.println("[EVENT]    Sending event " + event + " to process number " + pNum);

            // A negative index is logged but otherwise ignored.
            if (pNum < 0)
                return;

            // Cleared before delivery; handleAndWait blocks until the event is processed. If the
            // flag is still set afterwards and verbose display is on, every pane is refreshed and
            // pNum is marked last active.
            MainDialog.instance.nothingHappened = true;
            engines[pNum].getEventManager().handleAndWait(
                    new Event(event), StateMachineContextImpl.create());

            if (MainDialog.instance.nothingHappened && MainDialog.instance.lastVerboseDisplayValue) {
                MainDialog.instance.updateAllExcept(-1);
                MainDialog.instance.setLastActive(pNum);
            }
        }
    }

    /** the event that will be sent during init*/
    public static final String E1 = "e1";

    public void doInit() {
        // All engines must exist before e1 is sent; the events go out in index order.
        initProcessAutomata();

        // send event E1 to all of the processes
        for (int i = 0; i < getProcessCount(); i++) {
            sendEventToProcess(i, E1);
        }
        System.out.println("Init is done");
    }

    private int stepNumber = 0;

    public void doNextStep() {
        stepNumber++;

        // Because sendEventToProcess waits for the event to finish, the repaint below shows its
        // result.
        sendEventToProcess(MainDialog.instance.getRandomNumberGenerator().randomProcessNumber(),
                Process.NEXT_TICK);

        MainDialog.instance.repaint();
    }

    /**
     * Class that shows which object has to be used in guard conditions and actions
     */
    private static class ProcessCOMap implements ControlledObjectsMap {
        private ControlledObject processCo;
        private ControlledObject displayCo;

        public ProcessCOMap(ControlledObject processCo, ControlledObject displayCo) {
            this.processCo = processCo;
            this.displayCo = displayCo;
        }

        /**
         * Any name other than o1 or o2 throws.
         */
        public ControlledObject getControlledObject(String coName) {
            if (coName.equals("o1"))
                return processCo;
            else if (coName.equals("o2"))
                return displayCo;
            else
                throw new RuntimeException("Illegal object requested from the object map");
        }
    }

    public void dispose() {
    }

    /**
     * Adds one automata of type i to the system
     */
    public void addAutomata(int i) {
        synchronized (AutomataManager.class) {
            // The count and the list change together so they stay the same size; the change takes
            // effect at the next initProcessAutomata.
            processCount++;
            automataModelList.add(i);
        }
    }

    /**
     * Removes the automata at position i from the system
     */
    public void removeAutomata(int i) {
        synchronized (AutomataManager.class) {
            processCount--;
            // ArrayList<Integer>.remove(int) removes by position, not the element equal to i.
            automataModelList.remove(i);
        }
    }

}
