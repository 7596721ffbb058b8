/*
 * Builds a Swing window that packs a chosen source folder into one output file, named after the
 * folder with a .mnt suffix and tagged with a typed version string. Choosing the source fills the
 * upper table with the folder's direct children, collects every regular file beneath it into files
 * and derives file_name. Choosing the output folder needs a source and a non-empty version first.
 * Packing lists the whole tree in the lower table and calls FileTools.encodeFiles on a worker
 * thread. The progress bars and result messages are updated on the event thread.
 */
package com.solvefen.encode.ui;

import com.solvefen.encode.ui.model.FilePacketTableModel;
import com.solvefen.encode.ui.model.FileSourceTableModel;
import com.solvefen.tools.FileTools;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class FileListFrame extends JFrame {
	private final static long serialVersionUID = 1L;
	private JTextField chooseTextField;
	private JTextField chooseTextField1;
	private JTextField versionTextField;

	private JFileChooser jfcDirectory;
	private JButton chooseButton;
	private JButton chooseButton1;
	private JButton packButton;

	private JTable table;
	private JTable table1;
	private JProgressBar progressBar;
	private JProgressBar progressBar1;

	/**
	 * Source folder from the first chooser; packing and the output choice both refuse to run while
	 * this is null.
	 */
	private File chooseFile;
	/**
	 * Output folder from the second chooser; packing refuses to run while this is null.
	 */
	private File chooseFile1;
	/**
	 * Flattened list of the regular files under chooseFile, captured when the source was chosen
	 * and passed unchanged to encodeFiles.
	 */
	private List<File> files;
	/**
	 * Source folder name plus ".mnt", joined to the output folder path when packing starts.
	 */
	private String file_name;

	
	public FileListFrame() {
		buildUI();
		
	}

	/**
	 * Stacks, from top to bottom, the source picker with its table, the version entry, and the
	 * output picker with its table.
	 */
	private void buildUI() {

		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
		JPanel fileSourcePane = buildFileSourcePane();
		pane.add(fileSourcePane);
		JPanel fileVersionPane = buildFileVersionPane();
		pane.add(fileVersionPane);
		JPanel fileTargetPane = buildTargetFilePane();
		pane.add(fileTargetPane);
		setContentPane(pane);
		
		
	}

	private JPanel buildFileSourcePane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());

		JPanel fileChoosePane = buildFileChoosePane();
		pane.add(fileChoosePane, BorderLayout.NORTH);

		JScrollPane fileSourceTablePane = buildFileSourceTablePane();
		pane.add(fileSourceTablePane, BorderLayout.CENTER);
		return pane;
	}

	private JPanel buildFileChoosePane() {
		JPanel pane = new JPanel();
		
		chooseTextField = new JTextField();
		chooseTextField.setEditable(false);
		chooseTextField.setColumns(13);
		
		pane.add(chooseTextField);
		
		chooseButton = new JButton("请选择文件");
		
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_chooseButton_actionPerformed(e);
			}
		});
		
		pane.add(chooseButton);
		
		progressBar = new JProgressBar();
		pane.add(progressBar);
		
		
		return pane;
	}
	

	private JScrollPane buildFileSourceTablePane() {
		FileSourceTableModel tableModel = new FileSourceTableModel();
		table = new JTable();
		table.setModel(tableModel);
		JScrollPane scrollPane = new JScrollPane(table);
		return scrollPane;
	}

	private JPanel buildFileVersionPane() {
		JPanel pane = new JPanel();
		
		JLabel labName = new JLabel("请输入当前升级包的版本号: ");
		pane.add(labName);
		
		versionTextField = new JTextField(15);
		pane.add(versionTextField);
		
		return pane;
	}
	private JPanel buildTargetFilePane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());

		JPanel targetFileChoosePane = buildTargetFileChoosePane();
		pane.add(targetFileChoosePane, BorderLayout.NORTH);

		JScrollPane targetFileTablePane = buildTargetFileTablePane();
		pane.add(targetFileTablePane, BorderLayout.CENTER);
		return pane;
	}

	private JPanel buildTargetFileChoosePane() {
		JPanel pane = new JPanel();
		chooseTextField1 = new JTextField();
		chooseTextField1.setColumns(13);
		chooseTextField1.setEditable(false);
		pane.add(chooseTextField1);

		chooseButton1 = new JButton("请选择存放路径位置");
		chooseButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				do_chooseButton1_actionPerformed(evt);
			}
		});
		pane.add(chooseButton1);
		
		packButton = new JButton("开始打包");
		packButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_packButton_actionPerformed(e);
			}
		});
		pane.add(packButton);
		
		progressBar1 = new JProgressBar();
		pane.add(progressBar1);

		return pane;
	}

	private JScrollPane buildTargetFileTablePane() {
		FilePacketTableModel tableModel1 = new FilePacketTableModel();
		table1 = new JTable();
		table1.setModel(tableModel1);
		JScrollPane scrollPane1 = new JScrollPane(table1);
		return scrollPane1;
	}


	/**
	 * A failed look-and-feel switch is only printed, so the frame still opens with the default
	 * look; the frame itself is built on the event thread.
	 */
	public static void main(String[] args) {
		
		try {
			UIManager
					.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FileListFrame frame = new FileListFrame();
					frame.setVisible();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void setVisible() {
		this.setTitle("HDMS更新包管理");
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent event) {
				do_this_windowActivated(event);
			}
		});
		// Closing this window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(600, 700);
		Image image = new ImageIcon("D:/xiao.jpg").getImage();
		setIconImage(image);
		setLocationRelativeTo(null);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Recursively collects regular files only; folders never appear, so empty folders add nothing.
	 * For a root holding a.txt and sub/b.txt it returns a.txt and sub/b.txt, in the order
	 * listFiles gives them. A non-directory argument comes back as a one-element list.
	 */
	private List<File> getFiles(File file) {

        List<File> v=new ArrayList<File>();  
        
        if(file.isDirectory()) 
        {  
            // listFiles returns null for an unreadable folder, which then adds no files.
            File[] files = file.listFiles(); 
            if(files == null) {
            	return v;
            }
            for(File f:files) 
            {  
                if (f.isFile()) 
                {  
                    v.add(f);  
                } 
                else if (f.isDirectory()) 
                {  
                    v.addAll(this.getFiles(f)); 
                }  
            }  
        } 
        else{
        	v.add(file);
        	System.out.println(file);
        }
        
        return v;  
    } 
	
	 private void do_packButton_actionPerformed(ActionEvent event) {
		 if(chooseFile!= null&&chooseFile1!=null){
			 String path=chooseFile1.toString();
			 System.out.println(path);
			 // Overwrites the output field with the full target path: output /out and source
			 // folder app give /out/app.mnt, which getOutputText reads later.
			 setOutputText(path+File.separator+file_name);
			 
			 progressBar1.setIndeterminate(true);
		        // Only the direct children are passed here; viewFiles descends into subfolders
		        // itself.
		        final File[] subFiles1 = chooseFile.listFiles();  
		        final FilePacketTableModel tableModel1 = (FilePacketTableModel) table1.getModel();  
		        // As with the source table, a second pack replaces the rows instead of adding to them.
		        tableModel1.clear();
		        new Thread(){
					public void run(){
						// Table rows are queued before encoding begins, so they describe the tree
						// and not the progress of encodeFiles.
						viewFiles(subFiles1,tableModel1);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							// The version and both paths are read when the worker runs, so they
							// are whatever the fields hold at that moment.
							String version=getVersion();
							FileTools.getInstance().encodeFiles(getFiles(), getLoadText(), getOutputText(),version);
							// The bar and the message are handled on the event thread. If
							// encodeFiles throws, a failure message is shown instead.
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									progressBar1.setIndeterminate(false);
									JOptionPane.showMessageDialog(jfcDirectory,
											"恭喜您！打包成功！！", "提示",JOptionPane.INFORMATION_MESSAGE);
								}
							});
						} catch (final Exception e) {
							e.printStackTrace();
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									progressBar1.setIndeterminate(false);
									JOptionPane.showMessageDialog(jfcDirectory,
											"打包失败！！\n"+e.getMessage(), "提示",JOptionPane.ERROR_MESSAGE);
								}
							});
						}
					}
				}.start();
		 }
		 else{
			 JOptionPane.showMessageDialog(jfcDirectory,
					 "您要打包的文件未知或文件保存位置不正确！！", "您的操作有误",JOptionPane.ERROR_MESSAGE);
		 }
	 }
	 /**
	  * Every row's second column is the chosen root folder, not the item's own parent, and the
	  * third column is only the item name. Anything that is not a regular file, including a
	  * missing entry, gets the folder label and is descended into.
	  */
	 private void viewFiles(File[] files,FilePacketTableModel tableModel1){
		 // listFiles returns null for an unreadable folder, which then adds no rows.
		 if(files == null) {
			 return;
		 }
		 int size = files.length;  
	        for (int i = 0; i < size; i++) 
	        {  
	        	File f =files[i];
	        	Object[] property = new Object[3]; 
	        	if(f.isFile()){
	        		property[0]="正在打包文件";
	        		property[1]=chooseFile;
		            property[2]=files[i].getName();
				}
				else{
		        	property[0]="正在打包文件夹";
		        	property[1]=chooseFile;
		            property[2]=files[i].getName();
		            // Each folder's row is added after the rows of its contents.
		            viewFiles(f.listFiles(),tableModel1);
				}
	        	// Rows are added on the event thread, in the order they are listed.
	        	EventQueue.invokeLater(new Runnable() {
	        		public void run() {
	        			tableModel1.addProperty(property);
	        		}
	        	});
	        }
	 }
	private void do_this_windowActivated(WindowEvent event) {
	}

	public void do_chooseButton1_actionPerformed(ActionEvent event) {
		if(chooseFile!=null){
			// Only an empty string is rejected; a version made of spaces passes this length check.
			String s=versionTextField.getText();
			if (s.length()==0) {
				JOptionPane.showMessageDialog(null, "请输入版本号", "版本号不能为空", JOptionPane.INFORMATION_MESSAGE);
			}
			else{
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				
				fileChooser.setMultiSelectionEnabled(false);
				// Allows a single directory only; cancelling keeps the earlier output folder.
				int result = fileChooser.showSaveDialog(this);
				if (result == JFileChooser.APPROVE_OPTION) {
					chooseFile1 = fileChooser.getSelectedFile();
					chooseTextField1.setText(chooseFile1.getAbsolutePath());
				}
			}
		}
		else{
			JOptionPane.showMessageDialog(null, "请选择要保存的文件", "您未选择要保存的文件", JOptionPane.ERROR_MESSAGE);
		}

	}

	public void do_chooseButton_actionPerformed(ActionEvent e) {
		JFileChooser jfcDirectory = new JFileChooser();
		jfcDirectory.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfcDirectory.setMultiSelectionEnabled(false);
		int result = jfcDirectory.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			chooseFile = jfcDirectory.getSelectedFile();
			chooseTextField.setText(chooseFile.getAbsolutePath());
			String path=chooseFile.toString();
			System.out.println(path);
			this.setLoadText(path);
			
			File file = new File(path);
			// Scans the whole tree now, so files added later are not packed unless the folder is
			// chosen again.
			List<File> files=getFiles(file);
			this.setFiles(files);
			// For example, /src/app gives app.mnt.
			file_name=file.getName();
			file_name=file_name+".mnt";
			// The upper table lists only these direct children, unlike the recursive lower table.
			final File[] subFiles = chooseFile.listFiles();  
			progressBar.setIndeterminate(true);
			final FileSourceTableModel tableModel = (FileSourceTableModel) table.getModel();
		        tableModel.clear();
		        new Thread(){
					public void run(){
						searchFiles(subFiles,tableModel);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The progress bar is only cleared after a fixed 500 ms pause that follows
						// the listing, on the event thread.
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								progressBar.setIndeterminate(false);
							}
						});
					}
				}.start();
		}
	}

	/**
	 * Numbers rows from 1 in listing order: a folder holding a.txt and lib gives (1, a.txt, file)
	 * and (2, lib, folder). A null array from an unreadable folder adds nothing.
	 */
	private void searchFiles(File[] files,FileSourceTableModel tableModel){
			if(files == null) {
				return;
			}
			int size = files.length;  
	        for (int i = 0; i < size; i++) 
	        {  
	        	File f =files[i];
		        Object[] property = new Object[3]; 
		        property[0]=i+1;
		        property[1]=f.getName();
				if(f.isFile()){
		            property[2]="文件";
				}
				else{
		            property[2]="文件夹";
				}
				// Rows are added on the event thread, in the order they are listed.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						tableModel.addProperty(property);
					}
				});
	        }  
	}
	
	/**
	 * Returns the raw field text untrimmed, unlike the two path getters.
	 */
	private String getVersion(){
		return versionTextField.getText();
	}
	
	
	/**
	 * Returns the list stored by the last source choice, or null before any choice; the File
	 * overload rescans the disk instead.
	 */
	private List<File> getFiles(){
		return files;
	}
	private void setFiles(List<File> files){
		this.files=files;
	}
	
	
	private String getLoadText(){
		return chooseTextField.getText().trim();
	}
	private void setLoadText(String s){
		chooseTextField.setText(s);
	}
	
	/**
	 * Returns the trimmed output field, which holds the full target file path once packing has
	 * started.
	 */
	private String getOutputText(){
		return chooseTextField1.getText().trim();
	}
	private void setOutputText(String s){
		chooseTextField1.setText(s);
	}
}
