package venue;

import java.util.Map;

/** Start-up calls: version, manager settings, login, rights; and the two outside services. */
public class StartCalls {
	static void register(Map<String, VenueServer.Call> calls) {
		calls.put("GetMobilSystemVersion", (v, p, b) -> string(v.records("version").get(0)[1]));
		// manage|module|setting|value
		calls.put("GetMoblieManage", (v, p, b) -> {
			StringBuilder sb = new StringBuilder("<NewDataSet>");
			for (String[] r : v.records("manage")) {
				if (p.length > 0 && r[1].equals(p[0])) {
					sb.append("<MobileManage><MobileManage_Name>").append(Venue.xml(r[2]))
							.append("</MobileManage_Name><MobileManage_Value>").append(Venue.xml(r[3]))
							.append("</MobileManage_Value></MobileManage>");
				}
			}
			return sb.append("</NewDataSet>").toString();
		});
		// staff|id|name|password|right group
		calls.put("StaffLogin", (v, p, b) -> {
			String[] s = p.length < 2 ? null : v.find("staff", 2, p[0]);
			if (s == null) {
				return string("用户不存在");
			}
			return string(s[3].equals(p[1]) ? s[1] : "用户名或密码错误");
		});
		// right|group|module|function id|right name|function name
		calls.put("GetStaffFunlist", (v, p, b) -> {
			String[] s = v.find("staff", 1, p[0]);
			StringBuilder sb = new StringBuilder("<NewDataSet>");
			for (String[] r : v.records("right")) {
				if (s != null && r[1].equals(s[4]) && p.length > 1 && r[2].equals(p[1])) {
					sb.append("<StaffRights><StaffRight_GroupID>").append(r[1])
							.append("</StaffRight_GroupID><FunctionList_ID>").append(r[3])
							.append("</FunctionList_ID><StaffRight_Name>").append(Venue.xml(r[4]))
							.append("</StaffRight_Name><StaffRight_Module>").append(Venue.xml(r[2]))
							.append("</StaffRight_Module><FunctionList_SerialNo>").append(r[3])
							.append("</FunctionList_SerialNo><FunctionList_Name>").append(Venue.xml(r[5]))
							.append("</FunctionList_Name></StaffRights>");
				}
			}
			return sb.append("</NewDataSet>").toString();
		});
		calls.put("ktvFeedBack", (v, p, b) -> outside(v, "ktvFeedBack", p));
		calls.put("ktvUponRequest", (v, p, b) -> outside(v, "ktvUponRequest", p));
	}

	/** An outside service: records what it got; 成功 when every field has a value. */
	static String outside(Venue v, String name, String[] params) {
		boolean ok = params.length > 0;
		for (String p : params) {
			ok &= p.indexOf('=') > 0 && p.indexOf('=') < p.length() - 1;
		}
		v.received.add(name + "?" + String.join("&", params));
		return string(ok ? "成功" : "失败");
	}

	static String string(String s) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + Venue.xml(s) + "</string>";
	}
}
