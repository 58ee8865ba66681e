package com.garravo.punintended.data.database

import com.garravo.punintended.pun.model.Pun

// Holds the hand-written list of puns and a getter that returns the full joke list.
object JokeData {

    /**
     * Builds a new list on every call, so callers that need one stable instance should keep the
     * result instead of calling this again. The list holds exactly 100 entries with ids running
     * from 1101 to 1200 in steady steps of one, with no gaps or repeats. A new entry should take
     * the next free id (1201) and not reuse an existing one, so each id still picks out exactly
     * one pun. The third argument is sometimes null; this happens only for one-line jokes that
     * have no separate answer, such as 1118, 1120, 1146, 1165, 1172, 1173, 1175, 1178 and 1181, so
     * code that reads it must allow for null. Some text includes "\n" line breaks, either inside a
     * single answer (1104) or between lines of dialogue in the setup (1178). Quotation marks
     * inside the text are escaped with a backslash so they stay part of the string. Entries are
     * listed in id order, so a caller that shows them in list order will see ascending ids.
     */
    fun getPuns(): List<Pun> = listOf(

        Pun(1101, "What do you call a king and queen with no kids?", "A receding heir line."),

        Pun(1102, "It's not \"box wine\".", "It's \"cardboardeaux\"."),

        Pun(1103, "How much does Santa pay to park his sleigh?", "Nothing. It's on the house."),

        Pun(1104, "What's Batman's favourite fruit?", "BA-NA-NA-NA-NA-NA-NA-NA\nBA-NA-NA-NA-NA-NA-NA-NA…"),

        Pun(1105, "Why can't you trust artists?", "Because they're a bit sketchy, a bit shady, and they will always try to frame you. I think you get the picture."),

        Pun(1106, "I am trying to think of a carpentry pun…", "but I can't think of any that woodwork."),

        Pun(1107, "Them: Describe yourself, in a nutshell.", "Me: Well, I imagine it being rather dark and cramped and it would probably smell like nuts."),

        Pun(1108, "I just realized my countertop is made of marble.", "I've been taking it for granite for years."),

        Pun(1109, "What did the dad name his twin daughters?", "Kate and DupliKate."),

        Pun(1110, "They said I couldn't bring outside snacks into the theater…", "but I've got a few Twix up my sleeve!"),

        Pun(1111, "Why was the waitress good at her job?", "She brought a lot to the table."),
        Pun(1112, "I'm starting to wonder about my shadow…", "it's been acting shady."),
        Pun(1113, "My boss went on vacation and asked me to watch the office.", "I'm already on season 2."),
        Pun(1114, "How do you know a good dad joke?", "It's apparent."),

        Pun(1115, "If you get an email with the subject \"Knock, Knock\", don't open it!", "Its door-to-door salespeople working from home."),

        Pun(1116, "I don't like elevators.", "I take steps to avoid them."),

        Pun(1117, "What do you call a dinosaur fart?", "A blast from the past!"),
        Pun(1118, "Pizza is a real-time pie chart of how much pizza is left.", null),
        Pun(1119, "I tripped in France.", "Eiffel over."),
        Pun(1120, "1,000,000 aches = 1 megahurtz", null),
        Pun(1121, "If A is for Apple and B is for Banana, what is C for?", "Plastic Explosives (C-4)."),
        Pun(1122, "I don't know where home is, I have no escape, and I've lost control.", "I've got to replace this keyboard."),
        Pun(1123, "I've replaced my keyboard and everything is under control.", "This is the worst replacement keyboard ever."),
        Pun(1124, "Just invented a thought controlled air-freshener.", "It makes scents, if you think about it."),
        Pun(1125, "Where do you treat a Peak-a-Boo injury?", "The I.C.U."),
        Pun(1126, "In 2020, someone threatened to slap me into next year.", "And for the first time I thought…hey wait a minute…"),
        Pun(1127, "Why was the burglar kicking her own door in?", "She was working from home."),

        Pun(1128, "What do you call a snake that's exactly 3.14 metres long?", "A pi-thon."),
        Pun(1129, "I went to the zoo yesterday and saw a baguette in a cage.", "The zoo keeper told me it was bread in captivity."),
        Pun(1130, "The only thing I have planned for today is to get my new glasses.", "Then I'll see what happens."),
        Pun(1131, "Einstein finally finished his theory of relativity.", "It's about time."),
        Pun(1132, "What is the scariest thing to read in braille?", "\"Do not touch\"."),
        Pun(1133, "Why should M through Z be written lighter than the other letters?", "Because they're all past L."),
        Pun(1134, "How does a Thanksgiving turkey smell?", "Through its beak."),
        Pun(1135, "I tried wearing tight jeans once…", "but I couldn't pull them off."),
        Pun(1136, "Why did the woman wash her wallet?", "To launder her money."),
        Pun(1137, "I find it strange how everyone suddenly cares about straws killing turtles…", "because they've been breaking camels' backs for years."),
        Pun(1138, "What do you call a smart person in jeans?", "A jeanius."),
        Pun(1139, "How does a pair of jeans cool itself off?", "It pants."),
        Pun(1140, "Did you know that your brain controls all your thoughts?", "It really makes you think."),
        Pun(1141, "My favourite colour is purple…", "I like it better than red and blue combined."),
        Pun(1142, "I was forced to swallow purple food coloring.", "I feel violated."),
        Pun(1143, "What did the dog say to the tree?", "Bark."),
        Pun(1144, "Why didn't the lifeguard rescue the hippie?", "He was too far out, man."),
        Pun(1145, "I went to a restaurant that serves breakfast at any time.", "So I ordered French toast during the Renaissance."),
        Pun(1146, "The easiest time to add insult to injury is when you're signing somebody's cast.", null),
        Pun(1147, "A woman just tried to sell me a speaker with no volume controls.", "I couldn't turn it down."),
        Pun(1148, "I went to buy some camouflage trousers the other day…", "but I couldn't find any!"),
        Pun(1149, "My grandfather invented the cold air balloon…", "but it never really took off."),
        Pun(1150, "You know, somebody actually complimented me on my driving today.", "They left a little note on the windshield, it said \"Parking Fine.\" That was nice of them."),
        Pun(1151, "A man walked into the doctor's. He said, \"I've hurt my arm in several places.\"", "The doctor said, \"Well don't go to those places anymore.\""),
        Pun(1152, "If you don't know what introspection is…", "then you need to take a long, hard look at yourself."),
        Pun(1153, "I usually meet my girlfriend at 12:59.", "I like that one-to-one time."),
        Pun(1154, "My mom told me to invest my money in bonds.", "So I bought 100 copies of Goldfinger."),
        Pun(1155, "What's a biologist's favorite article of clothing?", "Jeans!"),
        Pun(1156, "You give a man a fish and you feed him for a day. If you teach a man to fish…", "saved yourself a fish, haven't you?"),
        Pun(1157, "Crime in multi-storey car parks.", "That is wrong on so many different levels."),
        Pun(1158, "Why is it pointless to play hide and seek with mountain ranges?", "Because they peak."),
        Pun(1159, "My New Year's resolution is to get in shape.", "I chose round."),
        Pun(1160, "I wanted to attend a seminar on vomit control.", "Unfortunately, something came up."),
        Pun(1161, "I needed a password eight characters long…", "so I picked Snow White and the Seven Dwarfs."),
        Pun(1162, "A few decades ago we had Johnny Cash, Bob Hope, and Steve Jobs.", "Now we have no Hope, no Cash, and no Jobs. Please don't let Kevin Bacon die!"),
        Pun(1163, "My therapist told me the way to achieve true inner peace is to finish what you start.", "So far I've finished two bags of M&Ms and a chocolate cake. I feel better already!"),
        Pun(1164, "If anyone knows how to fix some broken hinges…", "my door is always open."),
        Pun(1165, "People who use selfie sticks really need to have a good, long look at themselves.", null),
        Pun(1166, "There's a site for sore eyes.", "It's Conjunctivitis.com"),
        Pun(1167, "Exit signs?", "They're on the way out!"),
        Pun(1168, "The guy who invented the wheel was an idiot.", "The guy who invented the other three? He was the genius."),
        Pun(1169, "I used to think sticks and stones could break my bones but words could never hurt me…", "until I fell into a printing press."),
        Pun(1170, "What's the strongest thing about a computer nerd?", "Their password."),
        Pun(1171, "I was playing chess with my friend and she said \"Let's make this interesting\".", "So we stopped playing chess."),
        Pun(1172, "How come Miss Universe is only won by people from Earth?", null),
        Pun(1173, "I was watching a marathon and saw one runner dressed as a chicken and another runner dressed as an egg. I thought: \"This could be interesting.\"", null),
        Pun(1174, "I've always wanted to go to Switzerland.", "I want to see what their army does with those little red knives."),
        Pun(1175, "A good hide and seek partner is hard to find.", null),
        Pun(1176, "Why can't you lose a homing pigeon?", "Because if your homing pigeon doesn't come back, then you've just lost a normal pigeon."),
        Pun(1177, "I'm sure wherever my dad is, he's looking down on us.", "He's not dead, just very condescending."),
        Pun(1178, "I asked my gym instructor: \"Can you teach me to do the splits?\"\n\nShe said: \"How flexible are you?\"\n\nI said: \"I can't make Tuesdays.\"", null),
        Pun(1179, "A cement mixer collided with a prison van.", "Motorists are asked to be on the lookout for 16 hardened criminals."),
        Pun(1180, "Hedgehogs.", "Why can't they just share the hedge?"),
        Pun(1181, "When people ask me if I'm an optimist, I say \"I hope so\".", null),
        Pun(1182, "If you arrive fashionably late in Crocs…", "you're just late."),
        Pun(1183, "My therapist says I have a preoccupation with vengeance.", "We'll see about that."),
        Pun(1184, "The woman who created autocorrect has died.", "Restaurant in peace."),
        Pun(1185, "What is this movie about?", "It is about 2 hours long."),

        Pun(1186, "What do you get when you cross a pig with a dinosaur?", "Jurassic Pork!"),
        Pun(1187, "What's green, fuzzy, and if it fell out of a tree, it would kill you?", "A pool table."),
        Pun(1188, "My new sunglasses are making me paranoid!", "Everything suddenly seems shady…"),
        Pun(1189, "Did you hear about the giant that threw up?", "It's all over town."),
        Pun(1190, "Did you hear about that new restaurant called Karma?", "There's no menu. You just get what you deserve."),
        Pun(1191, "Have you heard that new joke about butter?", "I better not tell you — it might spread."),
        Pun(1192, "What do you call an elephant in the snow?", "Cold."),
        Pun(1193, "Why did the lobster blush?", "Because the sea-weed."),
        Pun(1194, "What material are the Pink Panther's jeans made out of?", "Denim Deniiiiiiiimmmmmm…"),
        Pun(1195, "Why did the crab blush?", "Because it saw the ocean's bottom."),
        Pun(1196, "Why do you tell an actor to break a leg?", "Because every play has to have a cast."),
        Pun(1197, "Why was Tigger in the bathroom?", "He was looking for Pooh."),
        Pun(1198, "What do you call a dinosaur playing hide and seek?", "Do-you-think-he-saur-us."),
        Pun(1199, "Where do naughty rainbows go?", "Prism."),
        Pun(1200, "What's blue and not very heavy?", "Light blue.")
    )

    /** Returns the same list as [getAllJokes]. */
    fun getAllPuns(): List<Pun> = getAllJokes()
}
