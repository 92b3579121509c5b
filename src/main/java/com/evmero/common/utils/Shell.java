/*
 * Runs shell commands, mostly as root, by starting an su or sh process and writing each command
 * line to its standard input within one session, so a cd or a variable set by an earlier line
 * still holds for later ones. The public helpers build command lists (wiping, creating and copying
 * app data subdirectories, setting system properties, replacing minicap files) and pass them
 * through runAsRoot to runCommand. runCommand drains output and error on two StreamGobbler threads
 * and records the lines, the exit status and any exception in a ShellCommand. Most helpers judge
 * success from that exception alone. A few methods call Runtime.exec directly instead, and
 * mkdirsCommand and result are static fields shared by every caller.
 */
package com.evmero.common.utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shell command utility.
 */
public class Shell {

    public static final String TAG = "Shell";
    
    private final static String SHELL_SU = "su";
    private final static String SHELL_SH = "sh";
    private final static String BUSYBOX = "busybox";

    /**
     * Directories searched by isBinaryInstalled; the first one that contains the named file ends
     * the search.
     */
    private final static String[] SU_BINARY_PATH = {

    "/system/bin",

    "/system/sbin",

    "/system/xbin",

    "/vendor/bin",

    "/sbin" };

    /**
     * Holds the mkdir line built by the latest backupAppData or backupOrRestoreCacheData call.
     * Each call overwrites it, and because it is static, concurrent calls share it.
     */
    private static String mkdirsCommand;
    /**
     * Exit status from setFalseStandbyOnAndroidTV. It is set to -1 before each run and stays -1 if
     * exec or waitFor throws.
     */
    private static int result;

    /**
     * Carries one batch of commands into runCommand and the results back out: output and outerror
     * get the collected lines, exitValue gets the shell's status, and exception gets whatever was
     * thrown.
     */
    private static final class ShellCommand {

        public List<String> commands = new ArrayList<String>();
        private boolean needRoot = false;
        private boolean needStandError = true;

        /**
         * Starts empty, and nothing here adds to it; because it is non-null, runCommand still
         * takes the path that copies the full current environment.
         */
        List<String> environments = new ArrayList<String>();

        List<String> output = new ArrayList<String>();
        List<String> outerror = new ArrayList<String>();
        int exitValue;

        private Exception exception;

        /**
         * A null list leaves commands empty, which makes runCommand return null instead of running
         * anything.
         */
        private ShellCommand(List<String> cmds, boolean root) {
            if (cmds != null)
                this.commands.addAll(cmds);
            this.needRoot = root;
            this.needStandError = true;
        }

        /**
         * Arrays.asList throws on a null array, so unlike the list form this constructor needs a
         * non-null cmds.
         */
        private ShellCommand(String[] cmds, boolean root) {
            this(Arrays.asList(cmds), root);
        }

    }

    /**
     * Reads one process stream line by line on its own thread so the process never stalls on a
     * full pipe. Each line is appended to outputList when that list is non-null and passed to
     * listener when one is set.
     */
    private static class StreamGobbler extends Thread {

        String shell = null;
        private BufferedReader reader = null;
        private List<String> outputList = null;
        private OutputCallback listener = null;

        private StreamGobbler(String shell, InputStream inputStream,
                List<String> outputList) {
            this.shell = shell;
            this.reader = new BufferedReader(new InputStreamReader(inputStream));
            this.outputList = outputList;
        }

        @Override
        public void run() {
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    LogUtils.d(LogUtils.TAG, "Shell--streamGobbler  line= " + line);
                    if (outputList != null) {
                        outputList.add(line);
                    }
                    if (listener != null) {
                        listener.onOutput(line);
                    }
                }
            } catch (IOException e) {
                // A read error ends the loop early; lines read so far stay in the list, and the
                // reader is still closed below.
                e.printStackTrace();
            }

            try {
                this.reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        interface OutputCallback {

            void onOutput(String output);
        }

    }

    private static boolean hasBusyBox() {
        return isBinaryInstalled(BUSYBOX);
    }

    /**
     * Wraps the argument in single quotes so the shell takes it as one literal word. Each embedded
     * quote becomes '\'' to close, escape and reopen, so it's becomes 'it'\''s'. A null argument
     * becomes the word null.
     */
    private static String quote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    private static ShellCommand runAsRoot(String cmd) {
        ShellCommand command = new ShellCommand(new String[] { cmd }, true);
        return runCommand(command);
    }

    private static ShellCommand runAsRoot(List<String> cmds) {
        ShellCommand command = new ShellCommand(cmds, true);
        return runCommand(command);
    }

    private static boolean isBinaryInstalled(String binaryName) {
        boolean found = false;
        for (String suBinaryPath : SU_BINARY_PATH) {
            File file = new File(suBinaryPath, binaryName);
            if (file.exists()) {
                found = true;
                break;
            }

        }
        return found;

    }

    /**
     * Success means only that running the shell threw nothing; the exit status of rm is not
     * checked, so a delete that rm could not complete still returns true.
     */
    public static boolean deleteFile(String backupPath) {
        boolean result = false;
        String cmd = "rm -rf " + quote(backupPath);
        LogUtils.d(LogUtils.TAG, "Shell--deleteFile  path= " + backupPath);
        ShellCommand shellCmd = runAsRoot(cmd);
        if (shellCmd.exception != null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Steps run in order: an optional wipe, creating the target, copying four subdirectories, then
     * chown and chmod on each. The owner is the uid and gid that held targetPath before the wipe,
     * that is the package's own, since chown takes no package name.
     */
    public static boolean restoreAppData(String pkgName, String restorePath,
            String targetPath, boolean removedata) {
        boolean res = false;
        List<String> commands = new ArrayList<String>();
        LogUtils.d(LogUtils.TAG, "Shell--restoreAppData src = "+restorePath+",dest = "+targetPath);
        // Runs first, in the same shell session as the later chown lines, so $owner keeps the
        // uid:gid from before any wipe. If targetPath does not exist yet, stat prints nothing to
        // standard output and owner is empty.
        commands.add("owner=$(stat -c %u:%g " + quote(targetPath) + ")");
        if(removedata){
            String cmd = "rm -rf " + quote(targetPath);
            commands.add(cmd);
        }        
        File toFile = new File(targetPath);
        String mkdirsCmd = "mkdir -p " + quote(toFile.getPath());
        commands.add(mkdirsCmd);
        boolean busyBoxInstalled = hasBusyBox();
        String cpCmdtemp;
        if (busyBoxInstalled) {
            cpCmdtemp = "busybox cp -rf ";
        } else {
            cpCmdtemp = "cp -rf ";
        }
        // Each source subdirectory is copied into targetPath, so cp creates targetPath/databases
        // and the others under their own names. A missing source makes only that one cp fail.
        String cp_cmd_data = cpCmdtemp + quote(restorePath + "/databases") + " "
                + quote(targetPath);
        commands.add(cp_cmd_data);

        String cp_cmd_share = cpCmdtemp + quote(restorePath + "/shared_prefs") + " "
                + quote(targetPath);
        commands.add(cp_cmd_share);

        String cp_cmd_files = cpCmdtemp + quote(restorePath + "/files") + " "
                + quote(targetPath);
        commands.add(cp_cmd_files);

        String cp_cmd_cache = cpCmdtemp + quote(restorePath + "/cache") + " "
                + quote(targetPath);
        commands.add(cp_cmd_cache);
        // Only the busybox form passes -R; the plain chown line changes just the named directory
        // itself.
        String chownCmdtemp;
        if (busyBoxInstalled) {
            chownCmdtemp = "busybox chown -R \"$owner\" ";
        } else {
            chownCmdtemp = "chown \"$owner\" ";
        }

        String ch_cmd_data = chownCmdtemp + quote(targetPath + "/databases");
        commands.add(ch_cmd_data);

        String ch_cmd_share = chownCmdtemp + quote(targetPath + "/shared_prefs");
        commands.add(ch_cmd_share);

        String ch_cmd_files = chownCmdtemp + quote(targetPath + "/files");
        commands.add(ch_cmd_files);

        String ch_cmd_cache = chownCmdtemp + quote(targetPath + "/cache");
        commands.add(ch_cmd_cache);

        // Mode 755 is applied recursively to each restored subdirectory, in both the busybox and
        // the plain form.
        String cm_cmdtemp;
        if (busyBoxInstalled) {
            cm_cmdtemp = "busybox chmod 755 -R ";
        } else {
            cm_cmdtemp = "chmod 755 -R ";
        }
        String cm_cmd_data = cm_cmdtemp + quote(targetPath + "/databases");
        commands.add(cm_cmd_data);

        String cm_cmd_share = cm_cmdtemp + quote(targetPath + "/shared_prefs");
        commands.add(cm_cmd_share);

        String cm_cmd_files = cm_cmdtemp + quote(targetPath + "/files");
        commands.add(cm_cmd_files);

        String cm_cmd_cache = cm_cmdtemp + quote(targetPath + "/cache");
        commands.add(cm_cmd_cache);

        ShellCommand shellCmd = runAsRoot(commands);
        // Unlike the other helpers, this one also checks exitValue. After the bare exit that
        // runCommand appends, the shell exits with the status of its last command, so exitValue
        // reflects the final chmod rather than every step.
        if (shellCmd.exception != null || shellCmd.exitValue != 0) {
            res = false;
        } else {
            res = true;
        }

        return res;
    }

    /**
     * Copies five subdirectories, including lib, which restoreAppData does not copy back. Here
     * each destination names the subdirectory, so backupPath/databases mirrors
     * targetPath/databases.
     */
    public static boolean backupAppData(String targetPath, String backupPath,
            boolean deletedata) {
        boolean result = false;
        List<String> commands = new ArrayList<String>();
        // With deletedata false, an existing backup is left in place and the copies go over it.
        if(deletedata){
            String rm_cmd = "rm -rf " + quote(backupPath);
            commands.add(rm_cmd);
        }
        
        // make output dir recursively
        File targetFile = new File(backupPath);
        LogUtils.d(LogUtils.TAG, "Shell--backupAppData  path= " + targetFile.getPath()+",src = "+targetPath+",isExists = "+targetFile.exists());
        mkdirsCommand = "mkdir -p "+quote(targetFile.getPath());
        commands.add(mkdirsCommand);
        boolean busyBoxInstalled = hasBusyBox();
        LogUtils.d(LogUtils.TAG, "Shell--backupAppData  hasBusyBox= " + hasBusyBox());
        String cp_cmdtemp;
        if (busyBoxInstalled) {
            cp_cmdtemp = "busybox cp -rf ";
        } else {
            cp_cmdtemp = "cp -rf ";
        }

        String cmd_data = cp_cmdtemp + quote(targetPath + "/databases") + " "
                + quote(backupPath + "/databases");
        commands.add(cmd_data);

        String cmd_share = cp_cmdtemp + quote(targetPath + "/shared_prefs") + " "
                + quote(backupPath + "/shared_prefs");
        commands.add(cmd_share);

        String cmd_files = cp_cmdtemp + quote(targetPath + "/files") + " "
                + quote(backupPath + "/files");
        commands.add(cmd_files);

        String cmd_cache = cp_cmdtemp + quote(targetPath + "/cache") + " "
                + quote(backupPath + "/cache");
        commands.add(cmd_cache);
        
        String cmd_lib = cp_cmdtemp + quote(targetPath + "/lib") + " "
                + quote(backupPath + "/lib");
        commands.add(cmd_lib);

        // The result depends only on whether an exception occurred, so a cp that fails, for
        // example on an absent lib directory, still gives true.
        ShellCommand shellCmd = runAsRoot(commands);
        if (shellCmd.exception != null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Uses the same copy list as backupAppData, but dest is always wiped first, so afterwards the
     * destination holds only what this call copied.
     */
    public static boolean backupOrRestoreCacheData(String src, String dest) {
        boolean result = false;
        List<String> commands = new ArrayList<String>();

        String rm_cmd = "rm -rf " + quote(dest);
        commands.add(rm_cmd);

        // make output dir recursively
        File destFile = new File(dest);
        LogUtils.d(LogUtils.TAG, "Shell--backupOrRestoreCacheData  path= " + destFile.getPath()+",from ="+src+",isExists = "+destFile.exists());
        mkdirsCommand = "mkdir -p "+quote(destFile.getPath());
        commands.add(mkdirsCommand);
        boolean busyBoxInstalled = hasBusyBox();
        LogUtils.d(LogUtils.TAG, "Shell--backupAppData  hasBusyBox= " + hasBusyBox());
        String cp_cmdtemp;
        if (busyBoxInstalled) {
            cp_cmdtemp = "busybox cp -rf ";
        } else {
            cp_cmdtemp = "cp -rf ";
        }

        String cmd_data = cp_cmdtemp + quote(src + "/databases") + " " + quote(dest + "/databases");
        commands.add(cmd_data);

        String cmd_share = cp_cmdtemp + quote(src + "/shared_prefs") + " "
                + quote(dest + "/shared_prefs");
        commands.add(cmd_share);

        String cmd_files = cp_cmdtemp + quote(src + "/files") + " " + quote(dest + "/files");
        commands.add(cmd_files);

        String cmd_cache = cp_cmdtemp + quote(src + "/cache") + " " + quote(dest + "/cache");
        commands.add(cmd_cache);
        
        String cmd_lib = cp_cmdtemp + quote(src + "/lib") + " " + quote(dest + "/lib");
        commands.add(cmd_lib);

        ShellCommand shellCmd = runAsRoot(commands);
        if (shellCmd.exception != null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Returns null for a null or empty batch. Otherwise it returns the same ShellCommand it was
     * given, with any failure recorded in exception rather than thrown.
     */
    private static ShellCommand runCommand(ShellCommand shellCmd) {

        if (shellCmd == null || shellCmd.commands == null
                || shellCmd.commands.isEmpty()) {
            return null;
        }
        String shell = shellCmd.needRoot ? SHELL_SU : SHELL_SH;
        List<String> resOut = Collections
                .synchronizedList(new ArrayList<String>());

        List<String> resError = null;
        resError = Collections.synchronizedList(new ArrayList<String>());
        try {
            // Replaced below whenever environments is non-null; an empty array passed to exec
            // would give the child no variables at all.
            String[] environments = {};
            LogUtils.d(LogUtils.TAG, "shell---runCommand  environments="+shellCmd.environments);
            if (shellCmd.environments != null) {

                Map<String, String> newEnvironment = new HashMap<String, String>();
                newEnvironment.putAll(System.getenv());
                int split;
                for (final String entry : shellCmd.environments) {
                    // Entries are split at the first '=', so A=b=c sets A to b=c. Entries without
                    // '=' are skipped, and entries override inherited variables with the same key.
                    if ((split = entry.indexOf("=")) >= 0) {
                        newEnvironment.put(entry.substring(0, split),
                                entry.substring(split + 1));
                    }
                }
                environments = new String[newEnvironment.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : newEnvironment.entrySet()) {
                    environments[i] = entry.getKey() + "=" + entry.getValue();
                    LogUtils.d(LogUtils.TAG,"shell--runCommand  Key="+entry.getKey()+",Value = "+entry.getValue());                    
                    i++;
                }
            }
            LogUtils.d(LogUtils.TAG, "shell--runCommand  environments_len="+environments.length);
            // Only the shell itself is started; the commands reach it through standard input
            // below, not as arguments.
            Process process = Runtime.getRuntime().exec(shell, environments);

            DataOutputStream STDIN = new DataOutputStream(
                    process.getOutputStream());
            StreamGobbler STDOUT = new StreamGobbler(shell + "-",
                    process.getInputStream(), resOut);
            StreamGobbler STDERR = new StreamGobbler(shell + "*",
                    process.getErrorStream(),
                    shellCmd.needStandError ? resError : null);
            LogUtils.d(LogUtils.TAG, "shell--runCommand  resOut="+resOut.size()+",resError= "+resError);
            LogUtils.d(LogUtils.TAG, "shell--runCommand  out="+process.getOutputStream()+",in= "+process.getInputStream()+",error= "+process.getErrorStream());
            // The readers start before any command is written, so a command that prints a lot
            // cannot block on a full pipe while this thread is still writing.
            STDOUT.start();
            STDERR.start();

            for (String write : shellCmd.commands) {
                STDIN.writeBytes(write + "\n");
                STDIN.flush();
            }
            // The final exit makes the shell terminate once it has read every line, which lets
            // waitFor return; without it the shell would keep waiting for input.
            STDIN.writeBytes("exit\n");
            STDIN.flush();

            process.waitFor();
            /* Close the terminal */
            try {
                STDIN.close();
            } catch (IOException e) {
                shellCmd.exception = e;
            }
            // Joining after waitFor ensures both readers have consumed their streams to the end
            // before the lists are copied into shellCmd.
            STDOUT.join();
            STDERR.join();
            process.destroy();
            if (resOut.size() > 0) {
                shellCmd.output.addAll(resOut);
            }
            if (resError.size() > 0) {
                shellCmd.outerror.addAll(resError);
            }
            // The exit code is recorded; most boolean helpers here look only at exception.
            shellCmd.exitValue = process.exitValue();
        } catch (InterruptedException | IOException e) {
            // Even on failure, shellCmd is returned; callers tell failure from success by whether
            // exception is set.
            shellCmd.exception = e;
            e.printStackTrace();
        } catch (Exception e) {
            shellCmd.exception = e;
        }
        return shellCmd;
    }

    /**
     * Silent install is not supported; always returns false.
     */
    public static boolean SilentInstallApk(String path) {
        return false;
    }

    /**
     * cmd is passed to the root shell unquoted, so any shell syntax in it, such as ; or |, is
     * interpreted.
     */
    public static boolean deviceControlCmd(String cmd) {
        ShellCommand shellCmd = runAsRoot(cmd);
        if (shellCmd.exception != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * All four lines run in one root shell, so the cd carries over and chmod acts on
     * /dev/socket/atmsd after the atmsd service has been stopped and started through the ctl
     * properties.
     */
    public static boolean rebootMinicap() {
        List<String> commands = new ArrayList<String>();
        commands.add("setprop ctl.stop atmsd");
        commands.add("setprop ctl.start atmsd");
        commands.add("cd /dev/socket/");
        commands.add("chmod 777 atmsd");

        ShellCommand shellCmd = runAsRoot(commands);
        if (shellCmd.exception != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * cp keeps the source file name while rm and chmod target minicap.so, so the file at cmdpath
     * must be named minicap.so for the copied file to be the one made executable.
     */
    public static boolean pushMinicapSo(String cmdpath) {

        List<String> commands = new ArrayList<String>();
        String cpCmd = "cp " + quote(cmdpath) + " /system/lib";

        commands.add("cd /system/lib/");
        commands.add("rm minicap.so");
        commands.add(cpCmd);
        commands.add("cd /system/lib/");
        commands.add("chmod 777 minicap.so");

        ShellCommand shellCmd = runAsRoot(commands);
        if (shellCmd.exception != null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * As with pushMinicapSo, the file at cmdpath must be named minicap; it goes to /system/bin,
     * and the shell keeps the cd between lines.
     */
    public static boolean pushMinicap(String cmdpath) {

        List<String> commands = new ArrayList<String>();
        commands.add("cd /system/bin/");
        commands.add("rm minicap");
        String cpCmd = "cp " + quote(cmdpath) + " /system/bin";
        commands.add(cpCmd);
        commands.add("cd /system/bin/");
        commands.add("chmod 777 minicap");

        ShellCommand shellCmd = runAsRoot(commands);
        if (shellCmd.exception != null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Install is not supported; always returns false.
     */
    public static boolean install(String path) {
        return false;
    }

    /**
     * Runs the same sequence as rebootMinicap, but through sh -c without su and without waiting.
     * The && means chmod runs only if the cd succeeds, and only a failed exec is reported.
     */
    public static void rebootMinicapOnAndroidTv() {
        Runtime runtime = Runtime.getRuntime();
        String s[] = { "sh", "-c", "setprop ctl.stop atmsd; setprop ctl.start atmsd; "
                + "cd /dev/socket/ && chmod 777 atmsd" };
        try {
            runtime.exec(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the property through the root shell; only an exception makes this return false.
     */
    public static boolean setFalseStandby() {
        String cmd = "setprop persist.sys.falsestandby true";
        ShellCommand shellCmd = runAsRoot(cmd);
        if (shellCmd.exception != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs setprop directly, with no shell and no su, waits for it, and stores the exit status in
     * the static result field rather than returning it.
     */
    public static void setFalseStandbyOnAndroidTV() {
        result = -1;
        try {
            Process process = Runtime.getRuntime()
                    .exec("setprop persist.sys.falsestandby true");

            process.waitFor();

            result = process.exitValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command through su and returns its standard output.
     */
    public static String execRootCmd(String cmd) {
        // Returns every standard output line, each followed by a newline, or an empty string when
        // nothing was printed or an exception occurred; standard error is not read.
        String result = "";
        LogUtils.d(LogUtils.TAG, "LinuxCmdUtil  cmd=" + cmd);
        DataOutputStream dos = null;
        DataInputStream dis = null;

        try {
            // process
            Process p = Runtime.getRuntime().exec("su");
            // commands input stream
            dos = new DataOutputStream(p.getOutputStream());
            // result output stream
            dis = new DataInputStream(p.getInputStream());

            LogUtils.d(LogUtils.TAG, "LinuxCmdUtil--execRootCmd cmd=" + cmd);
            // Writing exit after the command lets the loop below reach end of stream once su
            // finishes.
            dos.writeBytes(cmd + "\n");
            dos.flush();
            dos.writeBytes("exit\n");
            dos.flush();
            String line = null;
            // DataInputStream.readLine turns each byte into one char without a charset, so
            // multibyte output is not decoded as UTF-8.
            while ((line = dis.readLine()) != null) {
                result += line + "\n";
            }
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
