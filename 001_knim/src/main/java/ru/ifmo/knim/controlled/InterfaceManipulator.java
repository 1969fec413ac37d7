/*
 * Swing dialogs for the interface state machine. z1 reports an invalid move and z2 shows an about
 * box. x1 and x2 each ask whether to play again, chosen by the AIMove game-over flag.
 */
package ru.ifmo.knim.controlled;

import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import javax.swing.JOptionPane;

import ru.ifmo.knim.main.MoveResult;

public class InterfaceManipulator implements ControlledObject
{

	/** action */
	public void z1(StateMachineContext ctx) {
				JOptionPane.showMessageDialog(null, "Неверный ход!");
	}

	/** predicate: yes - we'll have another try */
	public boolean x1(StateMachineContext ctx) {
			// When the AI move is marked game over this returns false without a dialog, while x2
			// asks only in that case, so one event raises at most one question.
			if(((MoveResult)ctx.getEventContext().
					getParameter("AIMove")).isGameOver)
				return false;
			// Closing the dialog gives CLOSED_OPTION, read as no.
			return JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(null,"Будем играть еще?","Компьютер выиграл",
							JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE );
	}
	
	/** predicate: yes - we'll have another try */
	public boolean x2(StateMachineContext ctx) {
			// This is the reverse of x1's test, so x2 asks only when the move is marked game over.
			if(!((MoveResult)ctx.getEventContext().
					getParameter("AIMove")).isGameOver)
				return false;
			return JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(null,"Будем играть еще?","Вы выиграли!",
						JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE );
	}

	//action
	public void z2(StateMachineContext ctx) {
		 JOptionPane.showMessageDialog(null, "Классическая игра НИМ\n"+
				 "Иван Петров & Сергей Смирнов "+"\n" ,
			     "Об авторах",JOptionPane.INFORMATION_MESSAGE );
	}

}
