/*
 * Starts a local Jini setup: a class-serving HTTP daemon, the rmid activation daemon and the
 * reggie lookup service, each run on its own thread. main builds per-user log directory paths from
 * java.io.tmpdir and stores them in two static fields, which cleanup and the start helpers then
 * read. cleanup runs first to stop any running rmid and delete old logs, then start launches the
 * services, and command blocks on standard input until "e" triggers the same cleanup and exit.
 * Child processes have their output pumped by helper threads while a waiting thread blocks on each
 * process.
 */
package ixleNia.genMediator;

import com.sun.jini.tool.ClassServer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;

public class Main{
	private static final String mfs_strRMID_Dir = "ixleNia.genMediator.rmid";
	private static final String mfs_strRMID_Policy = "rmid.policy";
	private static final String mfs_strReggie_Dir = "ixleNia.genMediator.reggie";
	private static final String mfs_strReggie_Policy = "reggie.policy";
	/**
	 * Read once from a system property, defaulting to "8080"; the class server listens on it and
	 * reggie's codebase URL names it, so both always agree.
	 */
	private static final String mfs_strHTTPDPort = System.getProperty("ixleNia.genMediator.httpd.port","8080");

	/**
	 * Both stay null until main assigns them, so cleanup and start must only run after that.
	 */
	private static String ms_strRMID_Dir;
	private static String ms_strReggie_Dir;

	public static void main(String[] args) throws Exception{
		System.out.println("\nAcme(R)-genMediator 1.4 (17Apr10)\n(C) Copyright 2002-2010  Acme Robotics Ltd, John Doe\nhttp://acme-robotics.example\n");
		System.out.flush();
		String strTempDirKey = "java.io.tmpdir";
		String strTempDir = System.getProperty(strTempDirKey);
		// Exit code 1 means the property is missing, 2 means the directory is absent.
		if (strTempDir == null){
			System.err.println("The java property '" + strTempDirKey + "'" + " is not set!");
            System.exit(1);
		}
		if(!new File(strTempDir).exists()){
			System.err.println("The java temporary directory '" + strTempDir + "'" + " doesn't seem to exist");
            System.exit(2);
		}
		System.out.println("Using java temporary directory '" + strTempDir + "'");
		System.out.flush();
		String strSep = System.getProperty("file.separator");
		strTempDir = strTempDir + strSep;
		String strUserName=System.getProperty("user.name");
		// Each user gets their own directories. With tmpdir "/tmp" and user "u1" this is
		// "/tmp/ixleNia.genMediator.rmid-u1".
		ms_strRMID_Dir = strTempDir + mfs_strRMID_Dir + "-" + strUserName;
		ms_strReggie_Dir = strTempDir + mfs_strReggie_Dir + "-" + strUserName;
		
		// Cleaning before starting means rmid never starts on a log left from an earlier run under
		// this user name.
		cleanup();
		start();
		command();
	}

	/**
	 * Only a line exactly equal to "e" cleans up and exits with status 0; at end of input the loop
	 * ends and returns without cleanup.
	 */
	private static void command() throws Exception{
		BufferedReader brIn = new BufferedReader(new InputStreamReader(System.in));
		while(true){
			String str = brIn.readLine();
			if (str == null) break;
			if(str.equals("e")){
				cleanup();
				System.exit(0);
			}
		}
	}

	/**
	 * rmid is stopped and given a second before its log directory is deleted, so the directory is
	 * no longer in use when removed.
	 */
	private static void cleanup()throws Exception{
		rmidStop();
		Thread.sleep(1000);// give rmid time to shut down
		removeDir(ms_strReggie_Dir);
		removeDir(ms_strRMID_Dir);
	}

	private static void start()throws Exception{
		startHTTPD();
		rmidStart();
		Thread.sleep(2000);// give rmid time to come up before reggie
		startReggie();
	}

	private static void rmidStop() throws Exception{
		String strCmd = "rmid  -stop";
		System.out.println(strCmd);
		// The single-string exec splits on whitespace, so the doubled space still yields two
		// arguments.
		Process process = Runtime.getRuntime().exec(strCmd);
		// Both streams are read and discarded so the child cannot stall on a full pipe before
		// waitFor returns.
		final BufferedInputStream bisStd = new BufferedInputStream(process.getInputStream());
		new Thread(){
			public void run(){
				try{
					while(true){
						int nRead = bisStd.read();
						if(nRead == -1)break;
					}
				}catch(Exception e){}
			}
		}.start();
		final BufferedInputStream bisErr = new BufferedInputStream(process.getErrorStream());
		new Thread(){
			public void run(){
				try{
					while(true){
						int nRead = bisErr.read();
						if(nRead == -1)break;
					}
				}catch(Exception e){}
			}
		}.start();
    	process.waitFor();
	}

	private static void removeDir(String str){
		System.out.println("remove directory '" + str + "'");
		File file = new File(str);
		// listFiles returns null when the path is missing or not a directory, and then nothing is
		// deleted; only direct entries are removed and delete results are ignored.
		File [] files = file.listFiles();
		if(files==null)return;
		for(int i=0; i<files.length; i++){
			files[i].delete();
		}
		file.delete();
	}
	
	private static void startHTTPD(){
		System.out.println("HTTP daemon");
		Thread thread = new Thread(){
			public void run(){
				// Serves files from the current working directory, which is where the
				// reggie-dl.jar named in reggie's codebase URL is fetched from.
				ClassServer.main(new java.lang.String[] { "-dir", ".", "-verbose", "-port", mfs_strHTTPDPort });
			}
		};
		thread.start();
	}

	private static void rmidStart() throws Exception{
		System.out.println("rmid");
		// rmidRun waits for rmid, which runs until stopped, so it has its own thread; only the
		// sleep in start orders rmid before reggie.
		Thread thread = new Thread(){
			public void run(){
				setName("genMediator-rmid");
				System.out.println(getName()+": "+"begin START");
				try{
					rmidRun();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					System.out.println(getName()+": "+"finally START");
				}
			}
		};
		thread.start();
	}

	private static void rmidRun() throws Exception{
		// This string is only printed; the array below is what runs.
		String strCmd = "rmid  -J-Djava.security.policy="+mfs_strRMID_Policy+"  -log "+ms_strRMID_Dir;
		System.out.println(strCmd);
		// pass arguments separately so a log directory containing spaces stays one argument
		String [] strArray = {"rmid", "-J-Djava.security.policy="+mfs_strRMID_Policy, "-log", ms_strRMID_Dir};
		Process process = Runtime.getRuntime().exec(strArray);
		final BufferedInputStream bisStd = new BufferedInputStream(process.getInputStream());
		new Thread(){
			public void run(){
				try{
					while(true){
						int nRead = bisStd.read();
						if(nRead == -1)break;
						// Each byte is echoed as a char, so rmid output passes through unchanged
						// for single-byte text.
						System.out.print((char)nRead);
					}
				}catch(Exception e){}
			}
		}.start();
		final BufferedInputStream bisErr = new BufferedInputStream(process.getErrorStream());
		new Thread(){
			public void run(){
				try{
					while(true){
						int nRead = bisErr.read();
						if(nRead == -1)break;
						System.err.print((char)nRead);
					}
				}catch(Exception e){}
			}
		}.start();
    	process.waitFor();
	}

	private static void startReggie(){
		System.out.println("reggie");
		new ReggieThread().start();
	}

	/**
	 * Runs reggie.jar with positional arguments in this order: codebase URL, policy file, log
	 * directory, group "public", the command used to start Java, and an RMI hostname property.
	 */
	private static class ReggieThread extends Thread{
		public void run(){
			setName("genMediator-reggie");
			System.out.println(getName()+": "+"begin START");
			try{
				String strHost = InetAddress.getLocalHost().getHostAddress();
				String strCmd = "java";
				String strLibJar = "reggie.jar";
				String strURL = "http://"+strHost+":" + mfs_strHTTPDPort +"/reggie-dl.jar";
				String strPolicy = mfs_strReggie_Policy;
				String strDir = ms_strReggie_Dir;
				String strGroups = "public";
				String strStartCmd = "java";
				String strRMI = "-Djava.rmi.server.hostname="+strHost;
				String [] strArray = {strCmd, "-jar", strLibJar, strURL, strPolicy, strDir, strGroups, strStartCmd, strRMI};
				Process process = Runtime.getRuntime().exec(strArray);
				final BufferedInputStream bisStd = new BufferedInputStream(process.getInputStream());
				new Thread(){
					public void run(){
						try{
							while(true){
								int nRead = bisStd.read();
								if(nRead == -1)break;
								System.out.print((char)nRead);
							}
						}catch(Exception e){}
					}
				}.start();
				final BufferedInputStream bisErr = new BufferedInputStream(process.getErrorStream());
				new Thread(){
					public void run(){
						try{
							while(true){
								int nRead = bisErr.read();
								if(nRead == -1)break;
								System.err.print((char)nRead);
							}
						}catch(Exception e){}
					}
				}.start();
		    	// Blocks this thread for the life of reggie; the finally message appears whether
		    	// reggie exits or launching fails.
		    	process.waitFor();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				System.out.println(getName()+": "+"finally START");
			}
		}
	}

}
