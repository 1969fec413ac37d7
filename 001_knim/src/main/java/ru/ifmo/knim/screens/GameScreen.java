/*
 * Builds the single game window: the stone and spinner panel, a take-stones button, a status line
 * and the menus, all placed by hand with a null layout. Menu, button and window-close actions
 * become named events passed to the state machine engine, with the move or the difficulty as a
 * parameter. Until init supplies the engine, these events are dropped. The engine side calls back
 * into takeStones, updateStatus and restartIface, and performLayout resizes the frame whenever the
 * stone layout changes.
 */
package ru.ifmo.knim.screens;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.Parameter;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import ru.ifmo.knim.main.GameInfo;
import ru.ifmo.knim.main.GamePlay;
import ru.ifmo.knim.main.MoveResult;

public class GameScreen extends JFrame  implements ActionListener{

    public static GameScreen getScreen(){
        return screen;
    }

    /**
     * Created eagerly when the class loads, so GamePlay's GameInfo must be obtainable by then,
     * because jbInit reads it.
     */
    static GameScreen screen = new GameScreen();

    /**
     * Count of layout presets; it must match the length of layoutNames and of the layouts table in
     * actionPerformed.
     */
    final static int MAX_LAYOUTS=7;

    ModelEngine engine;

    JPanel contentPane;

    JMenuItem exitItem, aboutItem,restartItem,mmoveItem;

    JRadioButtonMenuItem dffEasyItem,dffHardItem,dffMediumItem;
    JRadioButtonMenuItem[] layType;

    JMenu gameMenu,helpMenu, difficultyItem,layoutMenu;

    ButtonGroup dffGroup,layGroup;

    FishControlPanel gamePanel;

    StatusPanel statusPanel;


    JMenuBar menuBar;

    JButton takeStonesButton;

     ImageIcon iconStone;
    static ResourceBundle bundle;

     private GameScreen(){



         // Loads the icon from the classpath root and falls back to a fixed file path when that
         // resource is absent.
         if(getClass().getResource("/stone.gif")==null)
     this.iconStone=new ImageIcon("c:\\temp\\stone.gif");
     else iconStone=new ImageIcon(getClass().getResource("/stone.gif"));


         // Needed so that processWindowEvent receives window events such as closing.
         this.enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
        jbInit();

    }


    /**
     * Updates GameInfo before the panel, because the panel rereads its spinner limits from
     * GameInfo.
     */
    public void takeStones(MoveResult result){
        GamePlay.getGamePlay().getGameInfo().takeStones( result.takenFrom , result.nTaken);
        gamePanel.takeStones(result.takenFrom,result.nTaken);

    }

    /**
     * The source checks are not one chain: the move check runs separately from the
     * exit/about/restart branch, and the difficulty and layout checks run after it. Each source
     * still matches only one of them.
     */
    public void actionPerformed(ActionEvent e) {

        if(e.getSource()==exitItem){

             fireEvent("e6",null);
        }
        else
        if(e.getSource()==aboutItem){

            fireEvent("e5",null);

        }
        else
        if(e.getSource()==restartItem){

            fireEvent("e2",null);
        }
        if(e.getSource()==mmoveItem||e.getSource()==takeStonesButton){

            // The parameter carries one amount per row, read from the spinners.
            fireEvent("e3",new Parameter("Move",getMove()));
        }
        GameInfo gameInfo = GamePlay.getGamePlay().getGameInfo();
        if(e.getSource()==dffEasyItem){
            // Difficulty is stored directly in GameInfo and is also sent to the engine.
            gameInfo.setGetDifficulty(GameInfo.DIFFICULTY_EASY);
            fireEvent("e4",new Parameter("Difficulty",new Integer(GameInfo.DIFFICULTY_EASY)));
        }
        else
        if(e.getSource()==dffHardItem){
            gameInfo.setGetDifficulty(GameInfo.DIFFICULTY_HARD);
            fireEvent("e4",new Parameter("Difficulty",new Integer(GameInfo.DIFFICULTY_HARD)));
        }else
        if(e.getSource()==dffMediumItem){
            gameInfo.setGetDifficulty(GameInfo.DIFFICULTY_MEDIUM);
            fireEvent("e4",new Parameter("Difficulty",new Integer(GameInfo.DIFFICULTY_MEDIUM)));
        }

        // Row i of this table holds the stone counts for layType[i] and the label layoutNames[i],
        // so all three must keep the same order.
        int[][] layouts = {{3,4,5},{1,2},{2,3,9},{1,3,5,7},{4,8,12,12},{2,4,6,8,10},{4,6,6,7,8,9,9,10,11,12}};

             for(int i=0;i<MAX_LAYOUTS;i++)
                 if(e.getSource()==layType[i]){
                     gameInfo.setStones(layouts[i]);

                     // Rebuilds the panel from the new counts and resizes the frame to fit it
                     // before the engine is told.
                     gamePanel.redoLayout(gameInfo);
                     performLayout();
                     fireEvent("e7",null);
                 }

    }

    /**
     * Does nothing while engine is null, which covers every call made during construction; each
     * event gets a freshly created context.
     */
    private void fireEvent(String eventName, Parameter param){
        if(engine!=null){
            if(param==null){
                engine.getEventManager().handle(new Event(eventName),
                                                StateMachineContextImpl.create());
            }else{
                engine.getEventManager().handle(new Event(eventName,new Parameter[]{param}),
                                                StateMachineContextImpl.create());
            }
        }
    }

    public void init(ModelEngine engine ){

        this.engine=engine;

        // The first event that reaches the engine, sent once the engine is attached.
        fireEvent("e2",null);
    }

    private void jbInit(){


        contentPane=(JPanel)this.getContentPane();

        // Every child's bounds are set explicitly, here and in performLayout.
        contentPane.setLayout(null);

        gamePanel = new FishControlPanel(iconStone,GamePlay.getGamePlay().getGameInfo(),10);

        gamePanel.setLocation(10,10);

contentPane.add(gamePanel);
        this.setResizable(false);


        setTitle("Классическая игра НИМ");



        menuBar = new JMenuBar();

        gameMenu = new JMenu("Игра");
        helpMenu = new JMenu("Cправка");

        gameMenu.setMnemonic( 'g' );
        helpMenu.setMnemonic( 'H' );

        exitItem = new JMenuItem("Выход");
        exitItem.setMnemonic( 'e' );
        // getKeyStroke(char) gives a bare typed key with no modifier.
        exitItem.setAccelerator( KeyStroke.getKeyStroke( 'E' ) );
        aboutItem = new JMenuItem("О программе");
        aboutItem.setMnemonic( 'a' );
        aboutItem.setAccelerator( KeyStroke.getKeyStroke( 'A' ) );
        restartItem = new JMenuItem("Новая игра");
        restartItem.setMnemonic( 'r' );
        restartItem.setAccelerator( KeyStroke.getKeyStroke( 'R' ) );
        mmoveItem = new JMenuItem("Взять камни");
        mmoveItem.setMnemonic( 'g' );
        mmoveItem.setAccelerator( KeyStroke.getKeyStroke( 'G' ) );
        difficultyItem = new JMenu("Сложность");
        dffEasyItem = new JRadioButtonMenuItem("Легко (Фора 2 хода)");
           // Easy difficulty and the first layout are the radio items selected at start.
           dffEasyItem.setSelected(true);

        dffHardItem = new JRadioButtonMenuItem("Сложно (Честная игра)");

        dffMediumItem = new JRadioButtonMenuItem("Средне (Фора 1 ход)");

        String[] layoutNames = { "Традиционная (3-4-5)","Новичок (1-2)",
                                 "Любительская (2-3-9)","Мариенбад (1-3-5-7)", "Мариенбад-Плюс (4-8-12-12)",
                                 "Четная (2-4-6-8-10)","Профи (4-6-6-7-8-9-9-10-11-12)"
        };

        layGroup = new ButtonGroup();
        dffGroup = new ButtonGroup();

        layType= new JRadioButtonMenuItem[MAX_LAYOUTS];

        for(int i=0;i<MAX_LAYOUTS;i++){
            layType[i]=new JRadioButtonMenuItem(layoutNames[i]);
            // The group keeps only one layout item selected at a time.
            layGroup.add(layType[i]);
        }
        layType[0].setSelected(true);
        dffGroup.add(dffEasyItem);
        dffGroup.add(dffHardItem);
        dffGroup.add(dffMediumItem);

        layoutMenu = new JMenu( "Схема" );


        exitItem.addActionListener(this);
        aboutItem.addActionListener(this);
        restartItem.addActionListener(this);
        mmoveItem.addActionListener(this);
        dffEasyItem.addActionListener(this);
        dffHardItem.addActionListener(this);
        dffMediumItem.addActionListener(this);
        layoutMenu.addActionListener(this);

        for(int i=0;i<MAX_LAYOUTS;i++){
            layType[i].addActionListener(this);
            layoutMenu.add(layType[i]);
        }


        difficultyItem.add(dffEasyItem);
        difficultyItem.add(dffMediumItem);
        difficultyItem.add(dffHardItem);


                                          gameMenu.add( restartItem);
                                           gameMenu.add( new JSeparator() );

                                           menuBar.add( gameMenu );
                                           menuBar.add( helpMenu );

                                           gameMenu.add( mmoveItem);
                                           gameMenu.add( difficultyItem);
                                           gameMenu.add( layoutMenu);
                                           gameMenu.add( new JSeparator() );
                                           gameMenu.add( exitItem);



                                           helpMenu.add( aboutItem );

                                           setJMenuBar( menuBar );


        takeStonesButton = new JButton("Забрать камни");

        contentPane.add(takeStonesButton);

        takeStonesButton.addActionListener(this);

        // Width matches the frame width that performLayout sets.
        statusPanel = new StatusPanel(gamePanel.getWidth()+gamePanel.getX()+20,18);

        statusPanel.updateStatus("Ваш ход.");

        contentPane.add(statusPanel);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Resets the game model and panel, then lays out and shows the frame; its closing event is
        // dropped because the engine is not set yet.
        restartIface();


    }

    public int[]  getMove(){
        return gamePanel.getMove();
    }


    /**
     * super is not called, so closing only fires the event: the EXIT_ON_CLOSE set in jbInit is not
     * applied here, and window listeners on this frame are not notified.
     */
    protected void processWindowEvent(WindowEvent e) {

        if (e.getID() == WindowEvent.WINDOW_CLOSING) {

            fireEvent("e6",null);

        }
    }

    /**
     * GameInfo is reset first, because gamePanel.reset rereads the spinner limits from it.
     */
    public void restartIface(){

GamePlay.getGamePlay().getGameInfo().restartGame();

        gamePanel.reset();

        performLayout();




        fireEvent("e24",null);
        

    }

    public void updateStatus(String status){
        statusPanel.updateStatus(status);
    }

    public void updateStatus(MoveResult result){


        // Rows are shown counting from one, so takenFrom 0 is reported as row 1.
        updateStatus(new StringBuffer().append("Компьютер сделал ход, взяв ").append(result.nTaken).append(" фишек из ").append(
                result.takenFrom+1).append(" ряда").toString());

    }

    public void performLayout(){

        // With the panel at x = 10, the button is as wide as the panel; e.g. a 200x100 panel at
        // (10,10) puts the button at (10,110), 200 wide and 50 tall.
        takeStonesButton.setBounds(gamePanel.getX(),gamePanel.getHeight()+gamePanel.getY(),gamePanel.getWidth()-gamePanel.getX()+10,50);
          statusPanel.updateStatus("Ваш ход.");
            // Continuing that example, the status line sits 2 px below the button at y 162, and
            // the frame becomes 230 by 228.
            statusPanel.setLocation(0,takeStonesButton.getY()+takeStonesButton.getHeight()+2);
            statusPanel.setSize(gamePanel.getWidth()+ gamePanel.getX()+20,18);

            this.setSize(gamePanel.getWidth()+ gamePanel.getX()+20,gamePanel.getY()+gamePanel.getHeight()+ statusPanel.getHeight()+takeStonesButton.getHeight()+50);
            // The first call, made during construction, is what first shows the frame.
            this.setVisible(true);

    }


}
