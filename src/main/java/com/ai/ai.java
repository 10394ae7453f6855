/*
 * Chat responder that learns replies from the user. send scores each rule group in list against
 * the current message and the previous one, by substring, fuzzy word similarity, exact equality
 * and word count, and picks one reply at random from all groups that pass. If none pass, it asks
 * what to answer and remembers the message in LastQuestion. The next send then stores the user's
 * reply as a new group through autoCompletList. exportText and importText turn the groups into one
 * delimited string and back.
 */
package com.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ai {
    //list output example
    //0: parts main group
    //   ArrayList<String[]>: 1 group
    //      0: String[] 1 item per group (divide by ::)
    //         [0]-String: command (result,new-is,old-is,new-contains,old-contains,new-length,old-length,new-length-ignore,old-length-ignore)
    //         [1]-String: value
    ArrayList<ArrayList<String[]>> list = new ArrayList<>();

    /**
     * Previous message as send left it, with newlines turned to spaces; old-is, old-contains,
     * old-length and old-length-ignore test against it. It is empty until the first call finishes.
     */
    String TextOld = "";
    /**
     * When non-empty, the next send does not match but stores its message as the answer to this
     * text. send sets it when no group answers and clears it after storing the answer.
     */
    String LastQuestion = "";

    /**
     * The "/n" here is a slash and a letter, not an escape; send replaces it with a real newline
     * and appends the unanswered message in quotes.
     */
    String QuestionText = "What shoud I answer to this:/n";
    /**
     * Returned right after an answer has been stored; a "/n" in it would also become a newline.
     */
    String AnswerText = "Ok";

    /**
     * Returns one reply and updates TextOld and LastQuestion for the next call. Newlines become
     * spaces first, so words split on spaces only and learned values hold no line breaks.
     */
    public String send(String Text){
        ArrayList<String> results = new ArrayList<>();
        Text = Text.replace("\n", " ");
        try {
            // The learning branch runs when the previous reply asked a question. This message is
            // then stored as the answer to LastQuestion. An empty list matches nothing and asks.
            if (LastQuestion.length() == 0) {
                // Groups are scored independently; every group that passes adds all of its result
                // entries, so several groups can share the random pick at the end.
                main:for (int main = 0; main < list.size(); main++) {
                    if (list.get(main).size() > 0) {
                        ArrayList<String> resultsPart = new ArrayList<>();
                        // One new-contains or old-contains entry can add several hits, one per
                        // matching word. conditions counts every non-result entry, including
                        // entries whose value is missing or not a number.
                        int hits = 0;
                        int conditions = 0;
                        // Set only by a matching new-is entry; it lets the group answer even when
                        // its score does not exceed 80.
                        boolean newWordFound = false;

                        try {
                            for (int part = 0; part < list.get(main).size(); part++) {
                                String[] item = list.get(main).get(part);

                                // A result entry without a value, or a null entry, throws here and
                                // the break skips the rest of this group; the score is still
                                // computed from what was counted before it.
                                try {
                                    if (item[0].equalsIgnoreCase("result")) {
                                        resultsPart.add(item[1]);
                                    } else {
                                        conditions++;
                                    }
                                }
                                catch (Exception err){
                                    break;
                                }

                                try {
                                    ///new words contains
                                    if (item[0].equalsIgnoreCase("new-contains")) {
                                        boolean inText = false;
                                        // A case-sensitive substring anywhere in the message, even
                                        // inside a longer word, gives a single hit and skips both
                                        // the word-by-word and the fuzzy tests.
                                        if (Text.contains(item[1])) {
                                            hits++;
                                            inText = true;
                                        }
                                        else {
                                            // Reached only when that substring is absent, so hits
                                            // here come from words equal to the value apart from
                                            // case, such as "Hello" for entry "hello".
                                            if (Text.contains(" ")) {
                                                String[] text = Text.split(" ");
                                                for (int i = 0; i < text.length; i++) {
                                                    if (text[i].equalsIgnoreCase(item[1])) {
                                                        hits++;
                                                        inText = true;
                                                    } else if (text[i].contains(item[1])) {
                                                        hits++;
                                                        inText = true;
                                                    }
                                                }
                                            }
                                            else {
                                                // With a single-word message this adds at most one
                                                // hit.
                                                if (Text.equalsIgnoreCase(item[1])) {
                                                    hits++;
                                                    inText = true;
                                                }
                                                else if (Text.contains(item[1])) {
                                                    hits++;
                                                    inText = true;
                                                }
                                            }
                                        }

                                        //letter-by-letter similarity, allowing one shifted letter
                                        if (inText == false){
                                            // Each message word is scored on its own, so every
                                            // word over the threshold adds a hit; this runs only
                                            // when no exact or case-insensitive match was found.
                                            if (Text.contains(" ")) {
                                                String[] text = Text.split(" ");
                                                for (int i = 0; i < text.length; i++) {
                                                    // split("") gives one string per character, and an
                                                    // empty word or value gives one empty string, so
                                                    // longest is at least 1 and the score never divides
                                                    // by zero.
                                                    String[] textChars = text[i].split("");
                                                    String[] itemChars = item[1].split("");
                                                    float compared = 0;
                                                    float longest = 0;
                                                    int matches = 0;

                                                    if (textChars.length <= itemChars.length) longest = itemChars.length;
                                                    if (itemChars.length < textChars.length) longest = textChars.length;

                                                    // offset carries a shift between the two words into
                                                    // later letters; each match one letter ahead raises
                                                    // it and each match one letter behind lowers it, so
                                                    // it can build up across the word.
                                                    int offset = 0;

                                                    // compared counts every position up to the longer
                                                    // length, so positions past the end of the shorter
                                                    // word still lower the score. An out-of-range index
                                                    // in any branch skips that position without a match.
                                                    for (int a_offset = 0; a_offset < longest; a_offset++) {
                                                        compared++;

                                                        // When the entry is shorter, its index runs out and
                                                        // those positions only add to compared: entry "hi"
                                                        // against word "hello" matches only h, 1 of 5, 20%,
                                                        // no hit.
                                                        try {
                                                            // A direct match is tried first; on a mismatch the
                                                            // next test looks one letter ahead in the message
                                                            // word and the last one letter behind.
                                                            if (textChars[a_offset + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                                matches++;
                                                            } else if (textChars[a_offset + 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                                matches++;
                                                                offset++;
                                                            } else if (textChars[a_offset - 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                                matches++;
                                                                offset--;
                                                            }
                                                        }
                                                        catch (Exception err){}
                                                    }

                                                    // A word counts when more than 60% of the longer
                                                    // length lines up. For example, entry "helo" against
                                                    // word "hello" gives longest 5 and matches 4, since
                                                    // the extra "l" is skipped through offset; 80% is a
                                                    // hit. Words of equal length are compared over that
                                                    // length.
                                                    if (100/compared*matches > 60){
                                                        hits++;
                                                    }
                                                }
                                            }

                                            else{
                                                // Same test on the whole message when it has no
                                                // space. For example, message "hallo" against entry
                                                // "hello": the entry's e matches none of a, the next
                                                // l or h, and offset stays 0, while h, l, l, o line
                                                // up, so 4 of 5 gives 80% and a hit.
                                                String[] textChars = Text.split("");
                                                String[] itemChars = item[1].split("");
                                                float compared = 0;
                                                float longest = 0;
                                                int matches = 0;

                                                if (textChars.length <= itemChars.length) longest = itemChars.length;
                                                if (itemChars.length < textChars.length) longest = textChars.length;

                                                int offset = 0;

                                                for (int a_offset = 0; a_offset < longest; a_offset++) {
                                                    compared++;

                                                    try {
                                                        if (textChars[a_offset + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                            matches++;
                                                        } else if (textChars[a_offset + 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                            matches++;
                                                            offset++;
                                                        } else if (textChars[a_offset - 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                            matches++;
                                                            offset--;
                                                        }
                                                    }
                                                    catch (Exception err){}
                                                }

                                                if (100/compared*matches > 60){
                                                    hits++;
                                                }
                                            }
                                        }
                                    }

                                    ///old words contains
                                    if (item[0].equalsIgnoreCase("old-contains")) {
                                        // Same rules as new-contains, fuzzy fallback included,
                                        // applied to TextOld so a group can depend on the message
                                        // before this one.
                                        boolean inText = false;
                                        if (TextOld.contains(item[1])) {
                                            hits++;
                                            inText = true;
                                        }
                                        else {
                                            if (TextOld.contains(" ")) {
                                                String[] text = TextOld.split(" ");
                                                for (int i = 0; i < text.length; i++) {
                                                    if (text[i].equalsIgnoreCase(item[1])) {
                                                        hits++;
                                                        inText = true;
                                                    } else if (text[i].contains(item[1])) {
                                                        hits++;
                                                        inText = true;
                                                    }
                                                }
                                            }
                                            else {
                                                if (TextOld.equalsIgnoreCase(item[1])) {
                                                    hits++;
                                                    inText = true;
                                                }
                                                else if (TextOld.contains(item[1])) {
                                                    hits++;
                                                    inText = true;
                                                }
                                            }
                                        }

                                        //letter-by-letter similarity, allowing one shifted letter
                                        if (inText == false){
                                            // Fuzzy fallback over the words of TextOld, scored
                                            // exactly as for the current message.
                                            if (TextOld.contains(" ")) {
                                                String[] text = TextOld.split(" ");
                                                for (int i = 0; i < text.length; i++) {
                                                    String[] textChars = text[i].split("");
                                                    String[] itemChars = item[1].split("");
                                                    float compared = 0;
                                                    float longest = 0;
                                                    int matches = 0;

                                                    if (textChars.length <= itemChars.length) longest = itemChars.length;
                                                    if (itemChars.length < textChars.length) longest = textChars.length;

                                                    int offset = 0;

                                                    for (int a_offset = 0; a_offset < longest; a_offset++) {
                                                        compared++;

                                                        try {
                                                            if (textChars[a_offset + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                                matches++;
                                                            } else if (textChars[a_offset + 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                                matches++;
                                                                offset++;
                                                            } else if (textChars[a_offset - 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                                matches++;
                                                                offset--;
                                                            }
                                                        }
                                                        catch (Exception err){}
                                                    }

                                                    if (100/compared*matches > 60){
                                                        hits++;
                                                    }
                                                }
                                            }

                                            else{
                                                String[] textChars = TextOld.split("");
                                                String[] itemChars = item[1].split("");
                                                float compared = 0;
                                                float longest = 0;
                                                int matches = 0;

                                                if (textChars.length <= itemChars.length) longest = itemChars.length;
                                                if (itemChars.length < textChars.length) longest = textChars.length;

                                                int offset = 0;

                                                for (int a_offset = 0; a_offset < longest; a_offset++) {
                                                    compared++;

                                                    try {
                                                        if (textChars[a_offset + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                            matches++;
                                                        } else if (textChars[a_offset + 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                            matches++;
                                                            offset++;
                                                        } else if (textChars[a_offset - 1 + offset].equalsIgnoreCase(itemChars[a_offset])) {
                                                            matches++;
                                                            offset--;
                                                        }
                                                    }
                                                    catch (Exception err){}
                                                }

                                                if (100/compared*matches > 60){
                                                    hits++;
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception err){}

                                // new-is and old-is need the whole message to equal the value
                                // apart from case; only new-is also sets newWordFound.
                                try {
                                    ///this text is new
                                    if (item[0].equalsIgnoreCase("new-is")) {
                                        if (Text.equalsIgnoreCase(item[1])){
                                            newWordFound = true;
                                            hits++;
                                        }
                                    }

                                    ///old text is
                                    if (item[0].equalsIgnoreCase("old-is")) {
                                        if (TextOld.equalsIgnoreCase(item[1])) {
                                            hits++;
                                        }
                                    }
                                }
                                catch (Exception err){}

                                // A value that is not a number makes parseInt throw. The catch
                                // skips the entry, but it still counts against the score through
                                // conditions.
                                try {
                                    ///new Text length
                                    if (Text.contains(" ")) {
                                        // Word count is split(" ").length: trailing spaces add
                                        // nothing, but each extra inner space adds an empty word,
                                        // so "a  b" counts as 3.
                                        if (item[0].equalsIgnoreCase("new-length")) {
                                            if (Text.split(" ").length == Integer.parseInt(item[1])) {
                                                hits++;
                                            }
                                        }
                                        // The -ignore form accepts the stored count or one more:
                                        // value 3 hits for messages of 3 or 4 words.
                                        if (item[0].equalsIgnoreCase("new-length-ignore")) {
                                            if (Text.split(" ").length == Integer.parseInt(item[1]) ||
                                                    Text.split(" ").length == Integer.parseInt(item[1])+1) {
                                                hits++;
                                            }
                                        }
                                    }
                                    else{
                                        // A message without a space counts as one word, so only
                                        // new-length 1 hits; new-length-ignore is not tested here
                                        // and adds no hit for such a message.
                                        if (item[0].equalsIgnoreCase("new-length")) {
                                            if (Integer.parseInt(item[1]) == 1) {
                                                hits++;
                                            }
                                        }
                                    }

                                    ///old Text length
                                    if (TextOld.contains(" ")) {
                                        // TextOld is counted the same way; while it is still empty
                                        // it has no space and counts as one word.
                                        if (item[0].equalsIgnoreCase("old-length")) {
                                            if (TextOld.split(" ").length == Integer.parseInt(item[1])) {
                                                hits++;
                                            }
                                        }
                                        if (item[0].equalsIgnoreCase("old-length-ignore")) {
                                            if (TextOld.split(" ").length == Integer.parseInt(item[1]) ||
                                                    TextOld.split(" ").length == Integer.parseInt(item[1])+1) {
                                                hits++;
                                            }
                                        }
                                    } else {
                                        if (item[0].equalsIgnoreCase("old-length")) {
                                            if (Integer.parseInt(item[1]) == 1) {
                                                hits++;
                                            }
                                        }
                                    }
                                }
                                catch (Exception err){}
                            }
                        }
                        catch (Exception err){}

                        // The score is hits as a percentage of conditions and must exceed 80. A
                        // group with new-contains how, are, you and new-length 3 scores 4 of 4 for
                        // "how are you" but 3 of 4, 75%, for "how are you today". With no
                        // conditions, 100f/0 is infinity and times 0 hits gives NaN, which fails
                        // the test, so a group of results alone answers through neither branch.
                        if (100f/conditions*hits > 80){
                            try{
                                if (resultsPart.size()>0){
                                    results.addAll(resultsPart);
                                }
                            }
                            catch (Exception err){
                                break main;
                            }
                        }
                        else{
                            try{
                                // Below the threshold the group still answers when one of its
                                // new-is entries equaled the message.
                                if (newWordFound && resultsPart.size()>0){
                                    results.addAll(resultsPart);
                                }
                            }
                            catch (Exception err){
                                break main;
                            }
                        }
                    }
                }
            }
            else{
                ///auto complete by empty part
                ArrayList<String> itemListNew = new ArrayList<>();
                ArrayList<String> resultsNew = new ArrayList<>();
                itemListNew.add(LastQuestion);
                // A reply containing "::" is stored as several result entries, so a later match
                // picks one of them at random.
                if (!Text.contains("::")){
                    resultsNew.add(Text);
                }
                else{
                    resultsNew.addAll(Arrays.asList(Text.split("::")));
                }
                // length is true only for a one-word question, adding new-length 1 so the group
                // also needs a one-word message; compare is false, so there is no new-is entry and
                // the group answers only through the 80% score.
                autoCompletList(itemListNew,resultsNew,new ArrayList<String>(),!LastQuestion.contains(" "),false);

                ///return AnswerText
                results.clear();
                // With AnswerText as the only result the random pick returns it, and clearing
                // LastQuestion sends the next message back to matching.
                results.add(AnswerText.replace("/n","\n"));
                LastQuestion = "";
            }
        }
        catch (Exception err){}

        // Set after matching or learning, so during the next call old-* entries see this message.
        TextOld = Text;

        String returnText;
        if (results.size() > 0) {
            ///return results
            Random r = new Random();
            // The pick is uniform over all collected entries, so a group with more results, or
            // several passing groups, weigh more in the choice.
            int itemPos = r.nextInt(results.size());
            returnText = results.get(itemPos);
        } else {
            ///return QuestionText
            returnText = QuestionText.replace("/n","\n") + "„" + Text + "“";
            // Results were empty, so this message becomes the question the next call answers.
            LastQuestion = Text;
        }

        return returnText;
    }

    ///add combination
    public void autoCompletList(ArrayList<String> itemList,ArrayList<String> results,ArrayList<String> olds,boolean length,boolean compare){
        // Builds one group and appends it to list. For each string in itemList it adds new-is when
        // compare is set, and one new-contains per space-separated word, or one for the whole
        // string without a space. With length it also adds a new-length word count. Then it adds
        // one result entry per reply and one old-contains per string in olds.
        ArrayList<String[]> item = new ArrayList<>();

        //compare Text
        for (int countList = 0; countList < itemList.size(); countList++) {
            if (compare){
                String[] statement = {"new-is",itemList.get(countList)};
                item.add(statement);
            }

            if (itemList.get(countList).contains(" ")) {
                String[] words = itemList.get(countList).split(" ");
                // count ends equal to words.length. split keeps empty strings between repeated
                // spaces, so a double space adds new-contains with an empty value, which every
                // message contains.
                int count = 0;
                for (int countWords = 0; countWords < words.length; countWords ++) {
                    String[] singleWord = {"new-contains", words[countWords]};
                    item.add(singleWord);
                    count++;
                }

                //compare length
                if (length){
                    String[] wordsLength = {"new-length", Integer.toString(count)};
                    item.add(wordsLength);
                }
            }
            else{
                //compare contains
                String[] singleWord = {"new-contains",itemList.get(countList)};
                item.add(singleWord);

                //compare length
                if (length){
                    // A one-word string stores "1", the only new-length value send accepts for a
                    // message without a space.
                    String[] wordsLength = {"new-length", "1"};
                    item.add(wordsLength);
                }
            }
        }

        for (int countList = 0; countList < results.size(); countList++) {
            String[] resultList = {"result",results.get(countList)};
            item.add(resultList);
        }

        //old AutoCompletList text
        if (olds.size()>0){
            for (int countWords = 0; countWords < olds.size(); countWords ++) {
                String[] singleWord = {"old-contains", olds.get(countWords)};
                item.add(singleWord);
            }
        }

        // New groups go after all existing ones; send gathers results from every passing group, so
        // order does not change how likely each reply is.
        list.add(item);
    }

    /**
     * The group is stored as given; send reads item[0] as the command and item[1] as the value of
     * each entry.
     */
    public void add(ArrayList<String[]> part){
        list.add(part);
    }

    /**
     * Later groups move down one index, so positions found before the call no longer point at the
     * same groups.
     */
    public void remove(int pos){
        list.remove(pos);
    }

    /**
     * Returns the stored group itself, not a copy, so edits to it change matching at once.
     */
    public ArrayList<String[]> getPart(int pos){
        return list.get(pos);
    }

    /**
     * Replaces the group at pos; as with remove, a pos outside the list throws
     * IndexOutOfBoundsException.
     */
    public void setPart(int pos,ArrayList<String[]> part){
        list.set(pos,part);
    }

    /**
     * Writes fields joined by "::", entries by "==", groups by "//", and newlines as "<nn>";
     * importText reverses it. Groups with no entries are left out, and an empty list gives an
     * empty string. Import splits on the same separators, so a value holding one of them comes
     * back split there.
     */
    public String exportText(){
        String text = "";

        if (list.size()>0){
            for (int main = 0; main < list.size(); main ++) {
                if (list.get(main).size()>0){
                    String part = "";
                    for (int countPart = 0; countPart < list.get(main).size(); countPart++) {
                        String[] item = list.get(main).get(countPart);

                        for (int countItem = 0; countItem < item.length; countItem++) {
                            part += item[countItem];

                            if (countItem != item.length-1){
                                part += "::";
                            }
                        }

                        if (countPart!=list.get(main).size()-1){
                            part += "==";
                        }
                    }

                    // The separator depends only on position, so an empty last group leaves a
                    // trailing "//", which split in importText drops.
                    if (main!=list.size()-1){
                        part += "//";
                    }

                    text += part;
                }
            }

            text.trim();
            text = text.replace("\n","<nn>");
        }

        return text;
    }

    /**
     * Replaces all groups with those parsed from text. split drops trailing empty strings, so an
     * entry exported with an empty value returns with only its command. An empty text gives one
     * group with the single entry [""], which counts one condition and never hits.
     */
    public void importText(String text){
        text = text.replace("<nn>","\n");
        list.clear();
        String[] mainArray = text.split("//");
        for (int main = 0; main < mainArray.length; main ++) {
            // list was just cleared, so inserting at index main appends.
            list.add(main,new ArrayList<String[]>());
            String[] partArray = mainArray[main].split("==");
            for (int part = 0; part < partArray.length; part ++) {
                String[] itemArray = partArray[part].split("::");
                list.get(main).add(itemArray);
            }
        }
    }
}
