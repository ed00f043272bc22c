package com.lantario.sxb.mistakes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mistakes book fills from homework answered wrongly: the seed's marked homework (psid 5: questions
 * 9, 3 and 2 lost points) and what a test answers here, through the server's homework paths.
 */
abstract class MistakesTestSupport extends AppTestSupport {

    /** Sticky events (a finished practice's QuestionErrEvent, an opened favourite) outlive a test. */
    @Before
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Does homework psid as student uid, giving the answers by question id, and hands it in. */
    static void doHomework(int uid, int psid, Map<Integer, String> answers) {
        post("paperStudent/startDoPaper", "uid=" + uid + "&psid=" + psid);
        JsonArray questions = post("paperStudentQuestion/getPaperQuestion", "uid=" + uid + "&psid=" + psid).getAsJsonArray("obj");
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            String answer = answers.get(q.get("questionid").getAsInt());
            if (answer != null) {
                post("paperStudentQuestion/submitQuestion", "uid=" + uid + "&psqid=" + q.get("psqid").getAsInt()
                        + "&costtime=30&useranswer=" + enc(answer));
            }
        }
        post("paperStudent/submitPaper", "uid=" + uid + "&psid=" + psid);
    }

    /** Answers by question id: id, answer, id, answer, ... */
    static Map<Integer, String> answers(Object... idAndAnswer) {
        Map<Integer, String> m = new HashMap<>();
        for (int i = 0; i < idAndAnswer.length; i += 2) {
            m.put((Integer) idAndAnswer[i], (String) idAndAnswer[i + 1]);
        }
        return m;
    }

    /** The question stems the list shows, top to bottom. */
    static List<String> stems(RecyclerView list) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView stem = list.getChildAt(i).findViewById(R.id.questiontitle_textview);
            if (stem != null) {
                out.add(stem.getText().toString().trim());
            }
        }
        return out;
    }

    /** The row view of list position i, laid out. */
    static View row(RecyclerView list, int i) {
        layout(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
