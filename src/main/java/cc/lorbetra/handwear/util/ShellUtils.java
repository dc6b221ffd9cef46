package cc.lorbetra.handwear.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *     desc  : utils about shell
 * </pre>
 */
public final class ShellUtils {

    private ShellUtils() {
        // Static helpers only; construction always throws.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * execute shell command, default return result msg
     *
     * @param command command
     * @param isRoot  whether need to run with root
     * @return CommandResult
     * @see ShellUtils#execCmd(String[], boolean, boolean)
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        return execCmd(new String[]{command}, isRoot, true);
    }

    /**
     * execute shell command, default return result msg
     *
     * @param commands command list
     * @param isRoot   whether need to run with root
     * @return CommandResult
     * @see ShellUtils#execCmd(String[], boolean, boolean)
     */
    public static CommandResult execCmd(List<String> commands, boolean isRoot) {
        // A null list is passed on as a null array, which gives result -1.
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * execute shell command, default return result msg
     *
     * @param commands command array
     * @param isRoot   whether need to run with root
     * @return CommandResult
     * @see ShellUtils#execCmd(String[], boolean, boolean)
     */
    public static CommandResult execCmd(String[] commands, boolean isRoot) {
        return execCmd(commands, isRoot, true);
    }

    /**
     * execute shell command
     *
     * @param command           command
     * @param isRoot            whether need to run with root
     * @param isNeedResultMsg isNeedResultMsg whether need result msg
     * @return CommandResult
     * @see ShellUtils#execCmd(String[], boolean, boolean)
     */
    public static CommandResult execCmd(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * execute shell command
     *
     * @param commands        command list
     * @param isRoot          whether need to run with root
     * @param isNeedResultMsg isNeedResultMsg whether need result msg
     * @return CommandResult
     * @see ShellUtils#execCmd(String[], boolean, boolean)
     */
    public static CommandResult execCmd(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, isNeedResultMsg);
    }

    /**
     * execute shell command
     *
     * @param commands        command array
     * @param isRoot          whether need to run with root
     * @param isNeedResultMsg isNeedResultMsg whether need result msg
     * @return CommandResult
     * if isNeedResultMsg is false, CommandResult.successMsg is null and CommandResult.errorMsg is null.
     * if CommandResult.result is -1, there maybe some exception.
     */
    public static CommandResult execCmd(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Null or empty commands return -1 with both messages null, and no process is started.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        Process process = null;
        try {
            // One "su" or "sh" process runs all commands, each written as a line on its stdin.
            // Null entries are skipped.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // "exit" closes the shell so waitFor can return. The exit status is that of the last
            // command run.
            os.writeBytes("exit\n");
            os.flush();

            // Both outputs are read to their end before waitFor, stderr on its own thread, since a
            // child whose pipe is full waits until it is read. When messages are not requested,
            // both stay null. Output lines are joined with no separator.
            final StringBuilder out = new StringBuilder();
            final StringBuilder err = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            final BufferedReader errorReader = errorResult;
            Thread errorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String s;
                        while ((s = errorReader.readLine()) != null) err.append(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            errorThread.start();
            String s;
            while ((s = successResult.readLine()) != null) out.append(s);
            errorThread.join();
            result = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = out;
                errorMsg = err;
            }
        } catch (Exception e) {
            // An exception before waitFor returns, including one while reading, leaves result at
            // -1 and both messages null.
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) process.destroy();
        }
        return new CommandResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString()
        );
    }

    /**
     * the result of command
     */
    public static class CommandResult {
        /**
         * result of command
         **/
        public int result;
        /**
         * success message of command result
         **/
        public String successMsg;
        /**
         * error message of command result
         **/
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
