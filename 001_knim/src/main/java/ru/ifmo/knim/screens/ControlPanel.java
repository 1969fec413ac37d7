/*
 * Shows one number spinner per row of stones, each ranging from zero to that row's current count
 * in GameInfo; getMove reads the chosen amounts back in row order.
 */
package ru.ifmo.knim.screens;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import ru.ifmo.knim.main.GameInfo;

public class ControlPanel extends JPanel{
    JSpinner[] spinners;

    GameInfo gameInfo;

    public ControlPanel(GameInfo gameInfo, int width, int height){
        super();
        spinners = new JSpinner[gameInfo.getLineAmount()];
        setLayout(null);
        setSize(width, height);
        this.gameInfo = gameInfo;
        // Needs at least one row, since the height is split by the row count; e.g. height 90 over
        // 3 rows gives 30 px slots, with each spinner capped at 32 px tall.
        int lineHeight = height/gameInfo.getLineAmount();

        for(int i=0;i<gameInfo.getLineAmount();i++){
            spinners[i] = new JSpinner();
            spinners[i].setBounds(0,i*lineHeight,width,Math.min(lineHeight,32));
            spinners[i].setModel(new SpinnerNumberModel(0,0,gameInfo.getFishInLine(i),1));

            add(spinners[i]);
        }


    }

    public int[] getMove(){
        int[] rv = new int[spinners.length];

        for(int i=0;i<spinners.length;i++)
            rv[i]=((Integer)spinners[i].getValue()).intValue();

        return rv;
    }

    public void updateLimits(){
        for(int i=0;i<gameInfo.getLineAmount();i++){
            // A fresh model also resets each spinner's value to zero.
            spinners[i].setModel(new SpinnerNumberModel(0,0,gameInfo.getFishInLine(i),1));
        }
    }

}
