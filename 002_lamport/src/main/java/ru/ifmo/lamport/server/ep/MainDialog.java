/*
 * Main server window: one row per process (ProcessPane) plus shared controls for verbose display,
 * the Random and Reset buttons, timer on/off and period, and adding processes. Panes register
 * themselves in the static processPanels list, and doInitialization lays out whatever the list
 * holds at that moment. Tick and Random send e101 to a single process through manager, while the
 * delay slider rebuilds ConfigurableTimer's shared Timer. Each row's weight slider feeds
 * RandomNumberGenerator, which picks the target for Random, and reset clears the list and fires E3
 * through serverControl.
 */
package ru.ifmo.lamport.server.ep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.ifmo.lamport.algorithm.co.ServerData;
import ru.ifmo.lamport.server.AutomataManager;
import ru.ifmo.lamport.server.co.ConfigurableTimer;

public class MainDialog extends JFrame {
	
	/**
	 * Picks a process index at random, with probability proportional to its weight; s is kept
	 * equal to the sum of values by updateProcessRandomWeight.
	 */
	public static class RandomNumberGenerator {

		private Random random = new Random();
		
		/**
		 * Length is fixed from the process count at creation, which is why reset() replaces the
		 * whole generator.
		 */
		int[] values = new int[AutomataManager.getProcessCount()];
		
		int s = 0;
		
		public int randomProcessNumber() {
			
			// With every weight zero there is nothing to choose, so -1 is returned.
			if (s == 0) return -1;
			// Walks the cumulative weights: with values {2,0,3}, s=5 and k=3, index 0 takes k down
			// to 1, index 1 (weight 0) is passed, and 1<3 selects index 2.
			int k = random.nextInt(s), i;
			for (i = 0; i < values.length; ++i) {
				if (k < values[i])
					return i;
				k -= values[i];
			}
			System.out.println("");
			return 0;
		}

	}
	
	private RandomNumberGenerator randomNumberGenerator = new RandomNumberGenerator();
	
	public RandomNumberGenerator getRandomNumberGenerator() {
		return randomNumberGenerator;
	}
	
	/**
	 * Adjusts s by the difference instead of re-summing: changing a weight from 5 to 8 adds 3 to
	 * s. n must be within the values array.
	 */
	public void updateProcessRandomWeight(int n, int value) {
		int ov = randomNumberGenerator.values[n];
		randomNumberGenerator.values[n] = value;
		randomNumberGenerator.s += value - ov;
	}
	/**
	 * Last known state of the verbose display check box
	 */
	public boolean lastVerboseDisplayValue = false;
	public JCheckBox boxVerboseDisplay;

	JButton buttonSendRandom;
	/**
	 * Manager of automatons
	 */
	public AutomataManager manager;
	/**
	 * Panels that controls each of running processes
	 */
	private static ArrayList<ProcessPane> processPanels;
	/**
	 * Instance of current dialog
	 */
	public static MainDialog instance;
	/**
	 * Add new process' control panel to main dialog
	 * @param p Panel with control elements
	 */
	public static void addProcessPane(ProcessPane p) {
		processPanels.add(p);
	}
	private static final long serialVersionUID = 2012762104491911559L;
	
	/**
	 * Appends a repeat of the last shown state to every other pane, so all rows advance by one
	 * column together when one process acts.
	 */
	public void updateAllExcept(int n) {
		// A pane showing a new state means the event did something.
		nothingHappened = false;
		for (ProcessPane p : processPanels)
			if (p.number != n) p.addState(null);
	}
	/**
	 * Whether manual ticking was enabled at the last timer check box change
	 */
	boolean lastCheckValue = true;
	/**
	 * Server for event sending
	 */
	public ServerControl serverControl;
	public JCheckBox boxUseTimer;
	private JSlider sliderTimerDelay;
	

	public static final String E1 = "e1";
	
	/**
	 * Order matters: the combo box index is passed to addAutomata, and ProcessPane looks the label
	 * up here by the stored model index.
	 */
	public static final String[] automataTypeLabels = {
		"Semantically constructed",
		"Formally constructed",
		"Optimized"
	};
	
	public int lastTimerSliderValue;
	
	public boolean nothingHappened;
	
	static {
		processPanels = new ArrayList<ProcessPane>();
	}
	
	/**
	 * Length in characters of the longest automata type label.
	 */
	public static int getMaxWidth() {
		int m=0;
		for (String s : automataTypeLabels)
			if (m<s.length()) m=s.length();
		return m;
	}

	/**
	 * d holds the column widths from ProcessPane.getDimensions, in the same order as the labels
	 * here, so the header lines up with each row.
	 */
	private JPanel createHeaderPanel(int[] d) {
		JPanel headerPanel = new JPanel();

		JLabel labelAutomataType = new JLabel("Automata type",SwingConstants.CENTER);
		labelAutomataType.setPreferredSize(new Dimension(d[0],labelAutomataType.getPreferredSize().height));
		labelAutomataType.setToolTipText(
				"Type of automata for process"
		);
		headerPanel.add(labelAutomataType);

		JLabel labelGivenTime = new JLabel("Given time",SwingConstants.CENTER);
		labelGivenTime.setPreferredSize(new Dimension(d[1],labelGivenTime.getPreferredSize().height));
		labelGivenTime.setToolTipText(
				"Relative amount of time units that are given to process at random"
		);
		headerPanel.add(labelGivenTime);

		JLabel labelDoOneTurn = new JLabel("Do one turn",SwingConstants.CENTER);
		labelDoOneTurn.setPreferredSize(new Dimension(d[2],labelDoOneTurn.getPreferredSize().height));
		labelDoOneTurn.setToolTipText(
			"Give one time unit to process number"
		);
		headerPanel.add(labelDoOneTurn);

		JLabel labelLastAutomataState = new JLabel("Last automata states",SwingConstants.CENTER);
		labelLastAutomataState.setPreferredSize(new Dimension(d[3],labelLastAutomataState.getPreferredSize().height));
		labelLastAutomataState.setToolTipText(
				"Last states for automata number"
		);
		headerPanel.add(labelLastAutomataState);

		JLabel labelRemoveProcess = new JLabel("Remove process",SwingConstants.CENTER);
		labelRemoveProcess.setPreferredSize(new Dimension(d[4],labelRemoveProcess.getPreferredSize().height));
		labelRemoveProcess.setToolTipText(
				"Remove process"
		);
		headerPanel.add(labelRemoveProcess);
		
		return headerPanel;
	}

	JPanel mainPanel;
	JPanel controlPanel;
	JPanel controlPanel2;
	JPanel controlPanel3;
	JPanel controlPanel1;
	private JComboBox comboAutomataType;
	/**
	 * Can be called again after panes change: mainPanel is reused and emptied, while the control
	 * panels and their listeners are built only on the first call, so no listener is attached
	 * twice.
	 */
	public void doInitialization() {

		if (mainPanel == null)
			mainPanel = new JPanel();
		else
			mainPanel.removeAll();

		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.PAGE_AXIS));

		// The header takes its widths from the first pane, so it is left out when there are no
		// processes.
		if (processPanels.size() > 0)
			/* Add caption */
			mainPanel.add(createHeaderPanel(processPanels.get(0).getDimensions()));

		for (ProcessPane pp : processPanels)
			mainPanel.add(pp.panel);

		if (controlPanel == null) {
			
			controlPanel = new JPanel();
			controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.PAGE_AXIS));
			controlPanel2 = new JPanel(new FlowLayout());
			controlPanel3 = new JPanel(new FlowLayout());
			controlPanel1 = new JPanel(new FlowLayout());
			
			boxVerboseDisplay = new JCheckBox();
			boxVerboseDisplay.setToolTipText("Toggle detaled output");
			boxVerboseDisplay.addActionListener
			(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Check state of the check box
					boolean b = boxVerboseDisplay.isSelected();
					// Only a real change clears the displayers; each clear keeps just the newest
					// state of its row.
					if (b == lastVerboseDisplayValue)
						return;
					lastVerboseDisplayValue = b;
					for (ProcessPane p : processPanels)
						p.stateDisplayer.clear();
					repaint();
				}
			});
			controlPanel1.add(boxVerboseDisplay);
			
			JLabel labelVerboseDisplay = new JLabel("Verbose display");
			controlPanel1.add(labelVerboseDisplay);
			
			// Button to give one time unit to random process
			buttonSendRandom = new JButton("Random");
			buttonSendRandom.setToolTipText("Give one tick to random process");
			buttonSendRandom.addActionListener(
				new ActionListener() {
					// When all weights are zero randomProcessNumber yields -1, and that value is
					// passed on to sendEventToProcess as is.
					public void actionPerformed(ActionEvent e) {
						// Send event
						instance.manager.sendEventToProcess(
								MainDialog.this.getRandomNumberGenerator().randomProcessNumber(),
								ConfigurableTimer.E101
						);
						instance.repaint();
					}
				}
			);
			controlPanel1.add(buttonSendRandom);

			JButton buttonReset = new JButton("Reset");
			buttonReset.setToolTipText("Restart all processes");
			buttonReset.addActionListener(
				new ActionListener() {
					// Clears the panes, fires E3 and resets ServerData, like reset() but keeping
					// the current random generator and without taking the AutomataManager lock.
					public void actionPerformed(ActionEvent arg0) {
						/* Clean the rubbish */
						processPanels.clear();
						// Send re-initialization event
						serverControl.fireEvent(ServerControl.E3);
						ServerData.reset();
					}
				}
			);

			controlPanel1.add(buttonReset);


			// Time control panel
			JLabel labelTimerControl = new JLabel("Timer controls: ");
			controlPanel2.add(labelTimerControl);

			boxUseTimer = new JCheckBox();
			boxUseTimer.setToolTipText("Toggle timer usage");
			boxUseTimer.addActionListener
			(new ActionListener() {
				// uts is true when the timer is off, and the Tick and Random buttons are enabled
				// only then. E1 is fired only when uts differs from lastCheckValue, which starts
				// true, so the first checking of the box fires it.
				@Override
				public void actionPerformed(ActionEvent e) {
					// Check state of the check box
					boolean uts = !boxUseTimer.isSelected(); 
					// Enable "Tick" buttons only while the timer is off
					for (ProcessPane p : processPanels)
						p.sendButton.setEnabled(uts);
					buttonSendRandom.setEnabled(uts);
					// Throw event
					if (lastCheckValue != uts) {
						serverControl.fireEvent(E1);
						lastCheckValue = uts;
					}
				}
			});
			controlPanel2.add(boxUseTimer);

			JLabel labelUseTimer = new JLabel("Use timer");
			controlPanel2.add(labelUseTimer);

			// Range 1..30, starting at the middle value 15; getTimerDelay maps the value to
			// seconds.
			sliderTimerDelay = new JSlider(1,30);
			sliderTimerDelay.setToolTipText("Timer tick period");
			sliderTimerDelay.addChangeListener (new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					int val = sliderTimerDelay.getValue();
					// Skips the rebuild when the slider value has not changed.
					if (val == lastTimerSliderValue)
						return;
					/* Rebuild timer */
					ConfigurableTimer.t.cancel();
					// A fresh Timer is needed because a cancelled java.util.Timer cannot schedule
					// new tasks; this relies on ConfigurableTimer.init having already set t and
					// the engine.
					ConfigurableTimer.t = new Timer(false);
					ConfigurableTimer.t.schedule(ConfigurableTimer.makeTimerTask(),100,(int)(1000 * MainDialog.instance.getTimerDelay()));
					lastTimerSliderValue = val;
				}});
			controlPanel2.add(sliderTimerDelay);
			JLabel labelTimerDelay = new JLabel("Timer delay");
			controlPanel2.add(labelTimerDelay);

			// Create and add automata selector
			comboAutomataType = new JComboBox<String>(automataTypeLabels);
			controlPanel3.add(comboAutomataType);
			JLabel labelAutomataType = new JLabel("Select automata type");
			controlPanel3.add(labelAutomataType);

			JButton buttonAddAutomata = new JButton("Add process");
			buttonAddAutomata.setToolTipText("Add one process with automata of selected type");
			buttonAddAutomata.addActionListener(
				new ActionListener() {
					// reset() then drops every pane and fires E3.
					public void actionPerformed(ActionEvent arg0) {
						/* Add one automata */
						manager.addAutomata(comboAutomataType.getSelectedIndex());
						reset();
					}
				}
			);
			controlPanel3.add(buttonAddAutomata);

			controlPanel.add(controlPanel1);
			controlPanel.add(controlPanel2);
			controlPanel.add(controlPanel3);

		}
		
		mainPanel.add(controlPanel);
		
		setContentPane(mainPanel);

	}
	
	
	/**
	 * Only sets the title; the controls are created later by doInitialization, and
	 * ServerControl.init constructs the instance.
	 */
	MainDialog() {
		setTitle("Lamport Algorithm");
	}

	
	/**
	 * Returns 1 second until doInitialization has created the slider. Otherwise the integer
	 * division groups slider values by four in exp(value/4 - 5): 15 gives exp(-2) ≈ 0.135 s, 20
	 * gives exp(0) = 1 s, 1 gives exp(-5) ≈ 0.0067 s (6 ms after the callers' int cast) and 30
	 * gives exp(2) ≈ 7.39 s.
	 */
	public double getTimerDelay() {
		if (sliderTimerDelay == null)
			return 1;
		
		return /* in seconds */
			Math.exp(sliderTimerDelay.getValue() / 4 - 5);

	}

	public void setLastActive(int num) {
		// Numbers outside the pane list are ignored.
		if ((num >= 0)&&(num < processPanels.size())) {
			processPanels.get(num).stateDisplayer.setLastActive();
		}
	}
	
	public void reset() {
		// Holds the AutomataManager class lock while the generator is replaced (sized to the
		// current process count), the panes are dropped, E3 is fired and ServerData is reset.
		synchronized (AutomataManager.class) {
			/* Clean the rubbish */
			randomNumberGenerator = new RandomNumberGenerator();
			processPanels.clear();
			// Send re-initialization event
			serverControl.fireEvent(ServerControl.E3);
			ServerData.reset();
		}
	}

}
