/*
 * Lets the user pick a packet file and, after a yes/no confirmation, runs FileTools.decodeFiles on
 * a background thread to apply it to the working directory. The Browse handler stores the chosen
 * file in chooseFile and shows its path. The Update handler will not start until chooseFile is
 * set. While decoding, the progress bar spins and the inherited close button jbtClose is disabled.
 * The worker then returns to the event thread to show either success with the version field or the
 * exception message, and it re-enables closing.
 */
package com.solvefen.decode.ui;

import com.pbi.common.tools.ImageTools;
import com.pbi.common.tools.LanguageProSet;
import com.pc.common.ui.NButton;
import com.pc.common.ui.NDialog;
import com.pc.common.ui.NFileChooser;
import com.pc.common.ui.NLabel;
import com.pc.common.ui.NOptionPane;
import com.pc.common.ui.NPanel;
import com.pc.common.ui.NProgressBar;
import com.pc.common.ui.NTextField;
import com.solvefen.tools.FileTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class DecodeUpdateFilePane extends NDialog{
	private static final long serialVersionUID = 1L;
	private NTextField textField;
	private NButton chooseButton;
	private NButton updateButton;
	private NProgressBar progressBar;
	/**
	 * Set only by the Browse handler; the Update handler checks for this being non-null and for
	 * nothing else.
	 */
	private File chooseFile;
	/**
	 * Holds whatever setVersion last stored; if nothing stored one before success, the message
	 * shows null.
	 */
	private String version;
	private NLabel lab;
	private Window window;
	
	/**
	 * Listeners are attached after buildUI because addActionListener needs chooseButton and
	 * updateButton, which stay null until the pane builders create them.
	 */
	public DecodeUpdateFilePane(Window window) {
		super(window,true);
		this.window=window;
		buildUI();
		setTitle("Update");
		setIconImage(ImageTools.appTitleIcon.getImage());
		initListener();
	}
	
	/**
	 * Stacks the file-choice section above the progress section; the builders it calls also assign
	 * lab, textField, chooseButton, progressBar and updateButton.
	 */
	protected NPanel buildCenterPane(){
		NPanel panel=new NPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		NPanel fileSourcePane = buildFileSourcePane();
        panel.add(fileSourcePane);
		NPanel fileTargetPane = buildTargetFilePane();
        panel.add(fileTargetPane);
		return panel;
	}
	
	protected void initListener() {
		super.initListener();
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_chooseButton_actionPerformed(e);
			}
		});
		
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_updateButton_actionPerformed(e);
			}
		});
	}
	
	private NPanel buildFileSourcePane() {
		NPanel contentPane=new NPanel();
		contentPane.setLayout(new BorderLayout());
		
        NPanel jp = new NPanel();
        jp.setLayout(new BorderLayout());
        NLabel jl1=new NLabel(ImageTools.N_UPDATE_HDMS_ICON);
        jl1.setPreferredSize(new Dimension(150,90));

        jp.add(jl1,BorderLayout.WEST);

        lab = new NLabel();
        lab.setPreferredSize(new Dimension(300,90));
        jp.add(lab,BorderLayout.CENTER);

        contentPane.add(jp,BorderLayout.NORTH);
        
        NPanel fileChoosePane = buildFileChoosePane();
        contentPane.add(fileChoosePane,BorderLayout.CENTER);
        return contentPane;
	}
	
	private NPanel buildFileChoosePane() {
		NPanel choosePane = new NPanel();
		NLabel labName = new NLabel("Update File",NLabel.LEFT);
		labName.setPreferredSize(new Dimension(90,20));
		choosePane.add(labName);
		
		textField = new NTextField();
		textField.setPreferredSize(new Dimension(150,20));
		textField.setEditable(false);
		choosePane.add(textField);
		
		chooseButton = new NButton("Browse");
		choosePane.add(chooseButton);
		return choosePane;
	}
	
	private NPanel buildTargetFilePane() {
		NPanel contentPane = new NPanel();
		contentPane.setLayout(new BorderLayout());
		
		NPanel targetFileChoosePane = buildTargetFileChoosePane();
		contentPane.add(targetFileChoosePane,BorderLayout.NORTH);
		
		return contentPane;
	}
	
	private NPanel buildTargetFileChoosePane() {
		NPanel choosePane = new NPanel();
		NLabel labName = new NLabel("Progress",NLabel.LEFT);
		labName.setPreferredSize(new Dimension(90,20));
		choosePane.add(labName);
		
		progressBar = new NProgressBar();
		progressBar.setPreferredSize(new Dimension(150,20));
		choosePane.add(progressBar);
		
		updateButton = new NButton("Update");
		choosePane.add(updateButton);
		return choosePane;
	}
	
	/**
	 * Uses a fixed 430x250 size centred on the owner window given to the constructor, and disposes
	 * the dialog rather than hiding it when it is closed.
	 */
	public void setVisible(){
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(430, 250);
		setLocationRelativeTo(window);
		setResizable(false);
		setVisible(true);
}

	/**
	 * Reads the non-editable field that only the Browse handler fills, so this is the chosen
	 * file's absolute path, or an empty string before any choice.
	 */
	public String getLoadText() {
		return textField.getText().trim();
	}
	
	public void setVersion(String version){
		this.version=version;
	}

	protected void do_updateButton_actionPerformed(ActionEvent e){
		if(chooseFile!=null){
			Object[] options = { "YES", "NO" };  
			// showOptionDialog returns the index of the picked option, so 0 means YES; NO gives 1
			// and closing the dialog gives -1, and both of those do nothing.
			int result=NOptionPane.showOptionDialog(updateButton,  
					"Are you really sure to change the version?",  
					"message", NOptionPane.YES_NO_OPTION,NOptionPane.QUESTION_MESSAGE, null, options, options[0]);  
			if(result==0){
				progressBar.setIndeterminate(true);
				progressBar.setStringPainted(true);
				progressBar.setString("Updating...");
				lab.setText("Updating,Please Waiting...");
				// Closing stays blocked until the worker reports back, so the dialog cannot be
				// dismissed in the middle of an update.
				jbtClose.setEnabled(false);
				new Thread(){
					public void run(){
						// The running program's working directory is the decode target.
						String filepath = System.getProperty("user.dir");
						System.out.println(filepath);
						try {
							FileTools.getInstance().decodeFiles(filepath,getLoadText(),DecodeUpdateFilePane.this);
							// Pauses 2 s before reporting success; an InterruptedException here
							// falls into the catch and is shown as a failure.
							Thread.sleep(2000);
							// These updates run on the event thread, only if decodeFiles returns
							// normally. If it throws, the failure is shown instead.
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									progressBar.setString("Successfully!!");
									progressBar.setIndeterminate(false);
									// version is what the decode read from the packet.
									lab.setText("<html>The Current Version:"+version+"!!"+"<br>"+"<br>"+"Please Restart the HDMS to Run!!"+"</html>");
									jbtClose.setEnabled(true);
								}
							});
						} catch (final Exception e) {
							e.printStackTrace();
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									progressBar.setString("Failed!!");
									progressBar.setIndeterminate(false);
									lab.setText("<html>Update Failed!!"+"<br>"+"<br>"+e.getMessage()+"</html>");
									jbtClose.setEnabled(true);
								}
							});
						}
					}
				}.start();
			}
		}
		else{
			NOptionPane.showMessageDialog(this, "Please choose the packet file!", LanguageProSet.getInstance().getLanProperty("Warning"), NOptionPane.WARNING_MESSAGE);
		}
	}
	
	public void do_chooseButton_actionPerformed(ActionEvent e) {
		// Allows only a single regular file; cancelling leaves any earlier chooseFile and path
		// untouched.
		NFileChooser jfcDirectory = new NFileChooser();
		jfcDirectory.setFileSelectionMode(JFileChooser.FILES_ONLY);

		jfcDirectory.setMultiSelectionEnabled(false);
		int result = jfcDirectory.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			chooseFile = jfcDirectory.getSelectedFile();
			String path = chooseFile.getAbsolutePath();
			System.out.println(path);
			textField.setText(path);
			
		}
	}
}
