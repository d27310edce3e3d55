// Stand-in for an M1 speaker on the device SDK's network. It reads the
// "LEN:<n>\n" + JSON packets sent to it and answers each command from the state it keeps: its alarms,
// its clock and its last upgrade request. Unknown commands and bad values get code 400.
package cn.com.broadlink.blnetworkunit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class M1Device implements BLNetworkUnit.Device {

    /** One "enable-hour:min-maskhex-url-mode" string per alarm. */
    public final List<String> alarms = new ArrayList<String>();
    /** Day of week, hour, minute, second, as last set; null until set. */
    public int[] clock;
    public String upgradeUrl;

    @Override
    public synchronized byte[] receive(byte[] data) {
        String packet = new String(data, StandardCharsets.UTF_8);
        int headerEnd = packet.indexOf('\n');
        if (!packet.startsWith("LEN:") || headerEnd < 0) {
            return null;
        }
        byte[] body = Arrays.copyOfRange(data, headerEnd + 1, data.length);
        if (Integer.parseInt(packet.substring(4, headerEnd)) != body.length) {
            return null;
        }
        JSONObject command = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        String name = command.getString("command");
        String value = command.getString("value");
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        if ("request-alarm".equals(name)) {
            answer.put("command", name);
            answer.put("map", alarms);
        } else if ("alarm-setting".equals(name)) {
            alarms.clear();
            alarms.addAll(command.getJSONArray("map").toJavaList(String.class));
        } else if ("set-time".equals(name) && value != null && value.split(":").length == 4) {
            int[] time = new int[4];
            try {
                for (int i = 0; i < 4; i++) {
                    time[i] = Integer.parseInt(value.split(":")[i].trim());
                }
                clock = time;
            } catch (NumberFormatException e) {
                answer.put("code", 400);
            }
        } else if ("upgrade-start".equals(name) && value != null && value.startsWith("http")) {
            upgradeUrl = value;
        } else {
            answer.put("code", 400);
        }
        byte[] json = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        return ("LEN:" + json.length + "\n" + new String(json, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    }
}
