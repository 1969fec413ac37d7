/*
 * Places the stone picture on the left and a 45-pixel spinner column on its right, sized to the
 * stone panel's height, and keeps the two in step. takeStones and reset first change the icons and
 * then reread the spinner bounds from GameInfo, so GameInfo must already hold the new counts.
 */
package ru.ifmo.knim.screens;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import ru.ifmo.knim.main.GameInfo;

public class FishControlPanel extends JPanel {

    ControlPanel controlPanel;
    StonePanel stonePanel;
    ImageIcon iconStone;
    int padding;

    public FishControlPanel(ImageIcon iconStone,GameInfo info,int padding){
        super();
        this.iconStone=iconStone;
        this.padding = padding;
        setLayout(null);
        redoLayout(info);

    }

    public void takeStones(int line,int howMuch){

        stonePanel.takeStones(line,howMuch);
        controlPanel.updateLimits();

    }

    public void reset(){
        stonePanel.reset();
        controlPanel.updateLimits();
    }

    public int[] getMove(){
        return controlPanel.getMove();
    }
    public void redoLayout(GameInfo info){

        // Null only on the first call, from the constructor; later calls remove both old children
        // before building new ones for the new layout.
        if(controlPanel!=null){
            remove(controlPanel);
            remove(stonePanel);
        }

        stonePanel = new StonePanel(info.getLines(),iconStone,padding);
        controlPanel=new ControlPanel(info,45,stonePanel.getHeight());

        stonePanel.setLocation(0,0);
        controlPanel.setLocation(stonePanel.getWidth()+1,0);

        setSize(stonePanel.getWidth()+controlPanel.getWidth(),Math.max(stonePanel.getHeight(), controlPanel.getHeight()));

        add(controlPanel);
        add(stonePanel);
    }
}
