import com.nornevan.sender.MoniSms;
import com.nornevan.sender.sms.vendor.MakeMsgSmsType12;
import com.nornevan.sender.vo.MsgResult;
import com.nornevan.sender.vo.SmsInformation;

/**
 * Sends one SMS: each key=value argument is set on a new SmsInformation through the property of
 * that name, then MoniSms.send runs it. The word call2 sends TYPE12 by MakeMsgSmsType12.call2().
 */
public class SendSms {
    public static void main(String[] args) throws Exception {
        SmsInformation info = new SmsInformation();
        boolean call2 = false;
        for (String arg : args) {
            String[] kv = arg.split("=", 2);
            if (kv.length < 2) {
                call2 = "call2".equals(arg);
                continue;
            }
            String setter = "set" + Character.toUpperCase(kv[0].charAt(0)) + kv[0].substring(1);
            SmsInformation.class.getMethod(setter, String.class).invoke(info, kv[1]);
        }
        MsgResult result = call2
                ? new MakeMsgSmsType12(info.getPhoneNo(), info.getSmsContents(), info.getUrlCallsmsId(), info.getUrlCallsmsPwd(),
                        info.getUrlCallsmsSender(), info.getUrlCallsmsOther(), info.getUrlCallsms(), info.getUrlCallsmsSenderId()).call2()
                : new MoniSms().send(info);
        System.out.printf("result %s, response code %s, message %s, request %s, response %s%n", result.getResultCode(),
                result.getResponseCode(), result.getResponseMsg(), result.getRequestDateTime(), result.getResponseDateTime());
    }
}
