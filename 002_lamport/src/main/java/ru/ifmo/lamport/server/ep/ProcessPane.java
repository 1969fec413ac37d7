/*
 * One row of the main window for one process, and the controlled object whose actions the state
 * machine calls. The constructor builds the row from a type label, a weight slider feeding
 * MainDialog's random generator, a Tick button sending e101 to this process, a state strip and a
 * Remove button. z1, z2 and z3 first make every other row repeat its last state and then add this
 * process's new state, so all strips advance one column per action; z01 to z010 only set the step
 * number that later states record. MainDialog.instance must exist before construction, because
 * both owner and the weight registration read it.
 */
package ru.ifmo.lamport.server.ep;

import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.ifmo.lamport.algorithm.co.ServerData;
import ru.ifmo.lamport.server.AutomataManager;
import ru.ifmo.lamport.server.co.ConfigurableTimer;

/**
 * Controls one of running processes
 */
public class ProcessPane implements ControlledObject {

	/* Swing components */
	int number;
	JPanel panel;
	
	/**
	 * n is the zero-based process index; texts shown to the user use n+1.
	 */
	public ProcessPane(int n) {

		this.number = n;

		panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		{
			labelType = new JLabel();
			// The stored model index picks the label and forms the suffix, e.g. index 1 gives "
			// Formally constructed (A2)".
			int automatonType = AutomataManager.automataModelList.get(n);
			String s = new StringBuilder(" ").append(MainDialog.automataTypeLabels[automatonType]).
					append(" (A").append(automatonType+1).append(")").toString();
			labelType.setText(s);

			panelLabelType = new JPanel(new BorderLayout());
			panelLabelType.add(labelType,BorderLayout.LINE_END);
			// The fixed 198 px width is read back through getDimensions to size the header's first
			// column.
			panelLabelType.setPreferredSize(
				new Dimension(
						198,
						(int)panelLabelType.getPreferredSize().getHeight()
				)
			);
		
			panelLabelType.setToolTipText(
					new StringBuilder("Type of automata for process number ").append(n+1).toString()
			);
			panel.add(panelLabelType);
		}

		// Weight range 0..10; the starting value 5 is registered below.
		slider = new JSlider(0,10);
		slider.setToolTipText(new StringBuilder(
				"Relative amount of time units that are given to process number "
		).append(n+1).append(" at random").toString());
		
		slider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent arg0) {
				MainDialog.instance.updateProcessRandomWeight(number,slider.getValue());
			}
		});
		panel.add(slider);
		// Registers the starting weight at once, so the generator's sum includes this process even
		// if the slider is never moved; number must be below the generator's array length.
		MainDialog.instance.updateProcessRandomWeight(number, slider.getValue());

		panelSendButton = new JPanel(new BorderLayout());
		sendButton = new JButton("Tick");
		sendButton.setToolTipText(new StringBuilder(
				"Give one time unit to process number "
		).append(n+1).toString());
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				/* Send event */
				MainDialog.instance.manager.sendEventToProcess(
						number,
						ConfigurableTimer.E101
				);
				MainDialog.instance.repaint();
			}
		});
		panelSendButton.add(sendButton,BorderLayout.CENTER);
		panelSendButton.setPreferredSize(new Dimension(80,
				panelSendButton.getPreferredSize().height));
		
		panel.add(panelSendButton);
		
		stateDisplayer = new StateDispalyer();
		stateDisplayer.setToolTipText(
				new StringBuilder("Last states for automata number ").
				append(n+1).toString()
		);
		stateDisplayer.setPreferredSize(new Dimension(400,20));
		panel.add(stateDisplayer);

		panelRemoveButton = new JPanel(new BorderLayout());
		removeButton = new JButton("Remove");
		removeButton.setToolTipText("Remove this process");
		
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// reset() then drops every pane, not only this one.
				owner.manager.removeAutomata(number);
				MainDialog.instance.reset();
			}
		});
		panelRemoveButton.add(removeButton,BorderLayout.CENTER);
		panelRemoveButton.setPreferredSize(new Dimension(110,
				panelRemoveButton.getPreferredSize().height));
		
		panel.add(panelRemoveButton);
	}

	/**
	 * Array with "natural" sizes of control elements
	 */
	int[] getDimensions() {
		// Order matches the header labels built in MainDialog.createHeaderPanel.
		return new int[] {
				panelLabelType.getPreferredSize().width,
				slider.getPreferredSize().width,
				panelSendButton.getPreferredSize().width, 
				stateDisplayer.getPreferredSize().width,
				panelRemoveButton.getPreferredSize().width
		};
	}

	/**
	 * GUI controls
	 */
	JSlider slider;
	/**
	 * Button that sends one time unit to the process
	 */
	JButton sendButton;

	StateDispalyer stateDisplayer;
	
	/**
	 * Dialog that owns this pane
	 */
	private MainDialog owner = MainDialog.instance;
	/**
	 * Label displays type of automata controlled by this pane 
	 */
	private JLabel labelType;
	/**
	 * Panel contains automata type label
	 */
	private JPanel panelLabelType;
	private JPanel panelSendButton;
	private JPanel panelRemoveButton;
	private JButton removeButton;



	/**
	 * A null state makes the displayer repeat its last state as an inactive copy.
	 */
	void addState(StateDispalyer.ShownState s){
		stateDisplayer.addState(s);
	}
	
	/***** Event handlers *****/
	
	public void z1(StateMachineContext context) {
		
		// Other rows are padded first so this row's new state lands in the same column as their
		// repeats.
		owner.updateAllExcept(number);
		// CHOOSING state with this process's value from ServerData and the step number last set by
		// a z0n action.
		addState(new StateDispalyer.ShownState(StateDispalyer.State.CHOOSING,ServerData.getNumber(number),stateDisplayer.getStateNumber()));
	}
	
	void showDialog(String s) {
		// Non-modal dialog showing s, disposed when closed.
		JDialog d = new JDialog();
		d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		d.add(new JLabel(s));
		d.setModal(false);
		d.pack();
		d.setVisible(true);
	}
	
	public void z2(StateMachineContext context){
		
		owner.updateAllExcept(number);
		addState(new StateDispalyer.ShownState(StateDispalyer.State.MAIN,ServerData.getNumber(number),stateDisplayer.getStateNumber()));
	}

	public void z3(StateMachineContext context) {
		owner.updateAllExcept(number);
		// FREE is built without numbers, so its cell shows no text.
		stateDisplayer.addState(new StateDispalyer.ShownState(StateDispalyer.State.FREE));
	}
	
	/**
	 * z01 to z010 only record a step number; the next CHOOSING or MAIN state or repeat added to
	 * this row shows it.
	 */
	public void z01(StateMachineContext context) { stateDisplayer.setStateNumber(1); }
	
	public void z02(StateMachineContext context) { stateDisplayer.setStateNumber(2); }
	
	public void z03(StateMachineContext context) { stateDisplayer.setStateNumber(3); }
	
	public void z04(StateMachineContext context) { stateDisplayer.setStateNumber(4); }

	public void z05(StateMachineContext context) { stateDisplayer.setStateNumber(5); }
	
	public void z06(StateMachineContext context) { stateDisplayer.setStateNumber(6); }
	
	public void z07(StateMachineContext context) { stateDisplayer.setStateNumber(7); }
	
	public void z08(StateMachineContext context) { stateDisplayer.setStateNumber(8); }

	public void z09(StateMachineContext context) { stateDisplayer.setStateNumber(9); }
	
	public void z010(StateMachineContext context) { stateDisplayer.setStateNumber(10); }
	
}
